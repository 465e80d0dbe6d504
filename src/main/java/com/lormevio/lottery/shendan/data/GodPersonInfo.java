/*
 * Holds one publisher's profile and statistics as strings. Several getters and setters share one
 * field, so differently named reply values and differently named reads all meet in one place.
 * GodPersonDetailTask fills it from the attributes of a godDetail element and posts it. The banner
 * reads the six hit and return rates for 7, 15 and 30 days.
 */
package com.lormevio.lottery.shendan.data;

/**
 * A god-order publisher: user name, nick name, avatar and the figures of the banner and the
 * ranking. The replies name some values twice (imgUrl/userphoto), each one value here.
 */
public class GodPersonInfo {
    private String realUid;
    private String nickId;
    private String headerUrl;
    private String winMoney;
    private String showData;
    private String canShareBuy;
    private String shootRate7;
    private String shootRate15;
    private String shootRate30;
    private String returnRate7;
    private String returnRate15;
    private String returnRate30;
    private String projAllNum;
    private String projRedNum;
    private String shootRate;
    private String buyMoney;
    private String returnRate;
    private String unfinishNum;
    private String followUsers;
    private String followMoney;
    private String continueRedNum;
    private String upType;
    private String rank;
    private String allNum;
    private String redNum;
    private String winRate;
    private String isGod;
    private String isOwner;
    private String winMoney30;
    private String followNum30;
    private String followMoney30;
    private String combo;
    private String sameUserFlag;

    /**
     * getUserId and getUserName both return realUid, so the id and the name cannot differ in this
     * object.
     */
    public String getUserId() {
        return realUid;
    }

    public String getUserName() {
        return realUid;
    }

    /**
     * This is the only writer of the user id and name. GodPersonDetailTask passes the realUid
     * attribute, which the parser returns as null when it is absent.
     */
    public void setRealUid(String realUid) {
        this.realUid = realUid;
    }

    /**
     * Reads nickId, which GodPersonDetailTask fills from the nickid attribute.
     */
    public String getNickName() {
        return nickId;
    }

    public void setNickId(String nickId) {
        this.nickId = nickId;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public String getAvatarUrl() {
        return headerUrl;
    }

    /**
     * setImgUrl and setUserPhoto write the same field, so whichever runs last wins; getHeaderUrl
     * and getAvatarUrl then return that value.
     */
    public void setImgUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public void setUserPhoto(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    /**
     * getTotalReward and getAccumulatedReward are two names for the same winMoney value.
     */
    public String getTotalReward() {
        return winMoney;
    }

    public String getAccumulatedReward() {
        return winMoney;
    }

    public void setWinMoney(String winMoney) {
        this.winMoney = winMoney;
    }

    /**
     * Returns the raw showData text, not a boolean, so callers must compare it themselves.
     */
    public String getShowBanner() {
        return showData;
    }

    public void setShowData(String showData) {
        this.showData = showData;
    }

    /**
     * The six rate getters, hit and return over 7, 15 and 30 days, feed the banner text in pairs:
     * hit rate then return rate for each span.
     */
    public String getShootRate7() {
        return shootRate7;
    }

    public void setShootRate7(String shootRate7) {
        this.shootRate7 = shootRate7;
    }

    public String getShootRate15() {
        return shootRate15;
    }

    public void setShootRate15(String shootRate15) {
        this.shootRate15 = shootRate15;
    }

    public String getShootRate30() {
        return shootRate30;
    }

    public void setShootRate30(String shootRate30) {
        this.shootRate30 = shootRate30;
    }

    public String getReturnRate7() {
        return returnRate7;
    }

    public void setReturnRate7(String returnRate7) {
        this.returnRate7 = returnRate7;
    }

    public String getReturnRate15() {
        return returnRate15;
    }

    public void setReturnRate15(String returnRate15) {
        this.returnRate15 = returnRate15;
    }

    public String getReturnRate30() {
        return returnRate30;
    }

    public void setReturnRate30(String returnRate30) {
        this.returnRate30 = returnRate30;
    }

    public void setProjAllNum(String projAllNum) {
        this.projAllNum = projAllNum;
    }

    public void setProjRedNum(String projRedNum) {
        this.projRedNum = projRedNum;
    }

    public void setShootRate(String shootRate) {
        this.shootRate = shootRate;
    }

    public void setBuyMoney(String buyMoney) {
        this.buyMoney = buyMoney;
    }

    public void setReturnRate(String returnRate) {
        this.returnRate = returnRate;
    }

    public void setUnfinishNum(String unfinishNum) {
        this.unfinishNum = unfinishNum;
    }

    public void setFollowUsers(String followUsers) {
        this.followUsers = followUsers;
    }

    public void setFollowMoney(String followMoney) {
        this.followMoney = followMoney;
    }

    public void setContinueRedNum(String continueRedNum) {
        this.continueRedNum = continueRedNum;
    }

    public void setUpType(String upType) {
        this.upType = upType;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setAllNum(String allNum) {
        this.allNum = allNum;
    }

    public void setRedNum(String redNum) {
        this.redNum = redNum;
    }

    public void setWinRate(String winRate) {
        this.winRate = winRate;
    }

    public void setIsGod(String isGod) {
        this.isGod = isGod;
    }

    public void setIsOwner(String isOwner) {
        this.isOwner = isOwner;
    }

    public void setWinMoney30(String winMoney30) {
        this.winMoney30 = winMoney30;
    }

    public void setFollowNum30(String followNum30) {
        this.followNum30 = followNum30;
    }

    public void setFollowMoney30(String followMoney30) {
        this.followMoney30 = followMoney30;
    }

    public void setCombo(String combo) {
        this.combo = combo;
    }

    /** Whether a full order may still be bought through a share: the order's shareGod. */
    public String getCanShareBuy() {
        return canShareBuy;
    }

    public void setCanShareBuy(String canShareBuy) {
        this.canShareBuy = canShareBuy;
    }

    /** Whether the nick name is the user name: "1" yes, "0" no. */
    public String getSameUserFlag() {
        return sameUserFlag;
    }

    public void setSameUserFlag(String sameUserFlag) {
        this.sameUserFlag = sameUserFlag;
    }
}
