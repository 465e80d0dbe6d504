/*
 * Holds a god order's summary as strings and renames them on the way out. Setters follow the
 * reply's field names while getters use display names, so a maintainer must map one to the other,
 * for example setAverageMoney to getMinBuyMoney. No value is parsed or checked.
 */
package com.lormevio.lottery.shendan.data;

/**
 * The summary of a god order: lottery, rate, end time, the publisher's money, the minimum buy,
 * the followers, state, limit, percent sold and draw state.
 */
public class OrderItemDetail {
    private String gameId;
    private String wrate;
    private String endTime;
    private String tmoney;
    private String averageMoney;
    private String userNum;
    private String projState;
    private String limitMoney;
    private String progress;
    private String finish;
    private String projId;

    /**
     * Returns gameId under the name gid.
     */
    public String getGid() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * The rate comes from wrate as given.
     */
    public String getRate() {
        return wrate;
    }

    public void setWrate(String wrate) {
        this.wrate = wrate;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * The publisher's own buy comes from tmoney.
     */
    public String getGodBuyMoney() {
        return tmoney;
    }

    public void setTmoney(String tmoney) {
        this.tmoney = tmoney;
    }

    /**
     * The minimum buy is averageMoney, not limitMoney, which has its own getter below.
     */
    public String getMinBuyMoney() {
        return averageMoney;
    }

    public void setAverageMoney(String averageMoney) {
        this.averageMoney = averageMoney;
    }

    /**
     * The follower count is userNum.
     */
    public String getFollowCount() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    /**
     * The status is projState; it is a separate value from the draw state below.
     */
    public String getStatus() {
        return projState;
    }

    public void setProjState(String projState) {
        this.projState = projState;
    }

    public String getLimitMoney() {
        return limitMoney;
    }

    public void setLimitMoney(String limitMoney) {
        this.limitMoney = limitMoney;
    }

    /**
     * Returns progress exactly as given, with no percent parsing or clamping.
     */
    public String getPercent() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    /**
     * The draw state is the finish value.
     */
    public String getDrawState() {
        return finish;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }
}
