package com.lormevio.data;

/**
 * A sub item of an optimised order: its bet string, pass type and multiple.
 */
public class OrderSubItem {
    private String str;
    private String gg;
    private String bs;

    public void setStr(String str) {
        this.str = str;
    }

    public void setGg(String gg) {
        this.gg = gg;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }
}
