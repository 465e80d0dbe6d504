/*
 * A plain holder for one god order row, all strings as read from a reply. GodPersonDetailTask sets
 * projId, nickId, endTime, totalMoney, guoguan and followNum from a row element.
 * MoreShendanAdapter.describe reads all of these except projId for the row text, and projId is
 * what a tap passes to the detail screen.
 */
package com.lormevio.lottery.shendan.data;

/**
 * A god order in a list: publisher, order id, end time, money, rate, matches, pass type and
 * followers.
 */
public class MoreShendanItem {
    /**
     * The key that both order lists pass to the detail screen when a row is tapped.
     */
    private String projId;
    private String nickId;
    private String endTime;
    private String totalMoney;
    /**
     * Pass type text, shown as is by describe and never parsed.
     */
    private String guoguan;
    /**
     * Filled from the reply's follownums attribute and shown as the follower count.
     */
    private String followNum;
    private String userPhoto;
    private String unitMoney;
    private String winRate;
    private String matchNum;
    private String projAllNum;
    private String projRedNum;
    private String predictRate;
    private String realUid;

    public String getProjId() {
        return projId;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public String getNickId() {
        return nickId;
    }

    public void setNickId(String nickId) {
        this.nickId = nickId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getGuoguan() {
        return guoguan;
    }

    public void setGuoguan(String guoguan) {
        this.guoguan = guoguan;
    }

    public String getFollowNum() {
        return followNum;
    }

    public void setFollowNum(String followNum) {
        this.followNum = followNum;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public void setUnitMoney(String unitMoney) {
        this.unitMoney = unitMoney;
    }

    public void setWinRate(String winRate) {
        this.winRate = winRate;
    }

    public void setMatchNum(String matchNum) {
        this.matchNum = matchNum;
    }

    public void setProjAllNum(String projAllNum) {
        this.projAllNum = projAllNum;
    }

    public void setProjRedNum(String projRedNum) {
        this.projRedNum = projRedNum;
    }

    public void setPredictRate(String predictRate) {
        this.predictRate = predictRate;
    }

    public void setRealUid(String realUid) {
        this.realUid = realUid;
    }
}
