/*
 * Holds one follow setting as seventeen strings, each written by its own setter. Amounts, dates,
 * counts and the rate all stay text, so nothing is checked or parsed on the way in. Any field
 * never set stays null.
 */
package com.lormevio.data;

/**
 * One custom follow (定制跟单) of the user: whom and which game it follows, its limits, money and state.
 */
public class WodedingzhiData {
    private String rec;
    private String nickId;
    private String gameId;
    private String owner;
    private String state;
    private String limit;
    private String minMoney;
    private String maxMoney;
    private String addDate;
    private String bMoney;
    private String tMoney;
    private String nums;
    private String iType;
    private String rate;
    private String buy;
    private String itimes;
    private String opTime;

    public void setRec(String rec) {
        this.rec = rec;
    }

    public void setNickId(String nickId) {
        this.nickId = nickId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    /**
     * minMoney and maxMoney are stored separately. Nothing checks that the first is not larger
     * than the second.
     */
    public void setMinMoney(String minMoney) {
        this.minMoney = minMoney;
    }

    public void setMaxMoney(String maxMoney) {
        this.maxMoney = maxMoney;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    /**
     * After "set", these setter names keep the field's own casing: setbMoney, settMoney and
     * setiType. Any code that fills this object by setter name must use these exact forms.
     */
    public void setbMoney(String bMoney) {
        this.bMoney = bMoney;
    }

    public void settMoney(String tMoney) {
        this.tMoney = tMoney;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public void setiType(String iType) {
        this.iType = iType;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public void setItimes(String itimes) {
        this.itimes = itimes;
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }
}
