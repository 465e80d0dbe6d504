package com.lormevio.data;

/**
 * One bet selection: the lottery, its play type, the balls and the number of bets.
 */
public class LotteryRecord {
    private String gid;
    private String playType;
    private String balls;
    private int count;
    private String note;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public String getBalls() {
        return balls;
    }

    public void setBalls(String balls) {
        this.balls = balls;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    // ---- a bet code split into its parts (see Utility.parseLotteryRecords) ----

    private String playMode;
    private String frontCode;
    private String tuoCode;
    private String backCode;

    /** "dantuo" for a banker/drag bet (胆拖), "normal" otherwise. */
    public String getPlayMode() {
        return playMode;
    }

    public void setPlayMode(String playMode) {
        this.playMode = playMode;
    }

    /** The play's name is its play type, e.g. 单式, 复式, 胆拖, 和值. */
    public String getPlayName() {
        return playType;
    }

    /** The front numbers, or the bankers (胆) of a banker/drag bet. */
    public String getFrontCode() {
        return frontCode;
    }

    public void setFrontCode(String frontCode) {
        this.frontCode = frontCode;
    }

    public String getTuoCode() {
        return tuoCode;
    }

    public void setTuoCode(String tuoCode) {
        this.tuoCode = tuoCode;
    }

    public String getBackCode() {
        return backCode;
    }

    public void setBackCode(String backCode) {
        this.backCode = backCode;
    }
}
