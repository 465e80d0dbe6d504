package com.lormevio.lottery.finder.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The discover page's data: its groups of rows in order, and the time the next request sends.
 */
public class FinderData {

    private String time;
    private ArrayList<String> keyList;
    private LinkedHashMap<String, ArrayList<FinderItem>> dataMap;

    /** True for no data or no groups. */
    public static boolean isEmpty(FinderData data) {
        return data == null || data.getKeyList() == null || data.getKeyList().isEmpty();
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public ArrayList<String> getKeyList() {
        return keyList;
    }

    public void setKeyList(ArrayList<String> keyList) {
        this.keyList = keyList;
    }

    public LinkedHashMap<String, ArrayList<FinderItem>> getDataMap() {
        return dataMap;
    }

    public void setDataMap(LinkedHashMap<String, ArrayList<FinderItem>> dataMap) {
        this.dataMap = dataMap;
    }
}
