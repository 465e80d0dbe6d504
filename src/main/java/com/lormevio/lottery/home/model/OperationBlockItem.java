package com.lormevio.lottery.home.model;

import com.lormevio.data.AdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * An operation block of the home page: one ad, or several that take turns.
 */
public class OperationBlockItem {

    private final String id;
    private final List<AdInfo> ads = new ArrayList<>();

    public OperationBlockItem(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public List<AdInfo> getAds() {
        return ads;
    }
}
