/*
 * Holds one chase-number scheme as a row of the user's list, filled through its setters. Every
 * field keeps the string exactly as it was given: nothing is parsed or checked, so null or empty
 * values stay as they are and no setter can throw. The class has no getters, so its values are
 * read by code that is not shown here.
 */
package com.lormevio.data;

/**
 * One chase-number (追号) scheme of the user's list: game, scheme id, issues, money, bonus and state.
 */
public class ZhListItem {
    private String gid;
    private String zhId;
    private String periodNums;
    private String finish;
    private String totalMoney;
    private String addDate;
    private String bonus;
    private String success;
    private String casts;
    private String reason;
    private String failure;
    private String zhFlag;
    private String zhType;
    private String detailId;

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setZhId(String zhId) {
        this.zhId = zhId;
    }

    public void setPeriodNums(String periodNums) {
        this.periodNums = periodNums;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setCasts(String casts) {
        this.casts = casts;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setFailure(String failure) {
        this.failure = failure;
    }

    public void setZhFlag(String zhFlag) {
        this.zhFlag = zhFlag;
    }

    public void setZhType(String zhType) {
        this.zhType = zhType;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }
}
