package com.lormevio.lottery.home.model;

/**
 * One lottery of the home list: its code (the gid that TouzhuActivity takes), name, a line under
 * the name, the play type it opens with, and how often it was tapped. Ordered by click count, most
 * clicked first.
 */
public class LotteryItem implements Comparable<LotteryItem> {

    private String code;
    private String name;
    private String desc;
    private String playType;
    private int clickCount;

    public LotteryItem(String code, String name, String desc, String playType) {
        this.code = code;
        this.name = name;
        this.desc = desc;
        this.playType = playType;
    }

    public String getCode() {
        return code;
    }

    /** The home list's name for the code. */
    public String getLotteryCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getPlayType() {
        return playType;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    @Override
    public int compareTo(LotteryItem another) {
        return another.clickCount - clickCount;
    }
}
