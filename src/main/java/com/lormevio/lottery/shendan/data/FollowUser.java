/*
 * A plain holder for one follower's fields, all kept as strings as read from the reply. The
 * follower fragment shows uid, buy money and time, and shows bonus only when the head says that
 * someone won.
 */
package com.lormevio.lottery.shendan.data;

/**
 * A follower of a god order: user, time, money bought and prize.
 */
public class FollowUser {
    private String uid;
    private String addTime;
    private String buyMoney;
    private String bonus;
    private String imgUrl;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getBuyMoney() {
        return buyMoney;
    }

    public void setBuyMoney(String buyMoney) {
        this.buyMoney = buyMoney;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
