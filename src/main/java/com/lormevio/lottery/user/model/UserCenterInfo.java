package com.lormevio.lottery.user.model;

/**
 * The signed-in user's account as the "me" tab loads it. The ID card and mobile come in the field
 * codec (security.crypto.FieldFormatter).
 */
public class UserCenterInfo {
    private String realName;
    private String idCard;
    private String mobile;
    private String mobBind;
    private String userMoney;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /** "1" when the mobile is bound. */
    public String getMobBind() {
        return mobBind;
    }

    public void setMobBind(String mobBind) {
        this.mobBind = mobBind;
    }

    public String getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(String userMoney) {
        this.userMoney = userMoney;
    }
}
