package com.lormevio.lottery.shendan.data;

import com.lormevio.data.DingDanFBDetailInfo;
import com.lormevio.data.DingDanFBTitleInfo;
import com.lormevio.data.ProgressNode;

import java.util.ArrayList;

/**
 * A god order's bet table: its head, its match rows and its progress steps. The order's state is
 * the last progress step.
 */
public class OrderDetailBundle {
    private ArrayList<DingDanFBDetailInfo> detailList;
    private DingDanFBTitleInfo titleInfo;
    private final ArrayList<ProgressNode> progressNodes = new ArrayList<ProgressNode>();

    public ArrayList<DingDanFBDetailInfo> getDetailList() {
        return detailList;
    }

    public void setDetailList(ArrayList<DingDanFBDetailInfo> detailList) {
        this.detailList = detailList;
    }

    public DingDanFBTitleInfo getTitleInfo() {
        return titleInfo;
    }

    public void setTitleInfo(DingDanFBTitleInfo titleInfo) {
        this.titleInfo = titleInfo;
    }

    public void addProgressNode(ProgressNode node) {
        progressNodes.add(node);
    }

    /** The step the order has reached, or null before any. */
    public ProgressNode getOrderState() {
        return progressNodes.isEmpty() ? null : progressNodes.get(progressNodes.size() - 1);
    }
}
