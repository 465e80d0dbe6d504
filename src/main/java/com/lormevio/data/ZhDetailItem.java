/*
 * Stores every value as the text it arrives in, set field by field. Nothing is parsed, so a caller
 * must parse issue numbers before comparing them and amounts before adding them. Any field never
 * set reads as null. getState and getMoney read the fields of the same name. getAwardState reads
 * jiesuan, not state.
 */
package com.lormevio.data;

/**
 * One issue of a chase-number (追号) or package (套餐) scheme, or the scheme's title row. The
 * detail list reads the issue number (期号 = periodId), start time (castDate), draw code
 * (awardCode), bonus (winInfo), settlement state (jiesuan) and bet code (codes) under its own names.
 */
public class ZhDetailItem {
    private String zhId;
    private String codes;
    private String periodId;
    private String castDate;
    private String addDate;
    private String money;
    private String awardCode;
    private String winInfo;
    private String tax;
    private String userId;
    private String state;
    private String jiesuan;
    private String orderState;
    private String isReturn;
    private String zhFlag;
    private String zhType;
    private String selType;
    private String source;
    private String stopReason;

    public void setZhId(String zhId) {
        this.zhId = zhId;
    }

    /**
     * Returns the codes string set by setCodes. For example, after setCodes("01,02|03") it returns
     * that same string, not split into parts.
     */
    public String getTouzhuCode() {
        return codes;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }

    public String getQihao() {
        return periodId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public String getStartTime() {
        return castDate;
    }

    public void setCastDate(String castDate) {
        this.castDate = castDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getKaijiangCode() {
        return awardCode;
    }

    public void setAwardCode(String awardCode) {
        this.awardCode = awardCode;
    }

    /**
     * The bonus comes from winInfo. Tax is stored in its own field and is not taken off here.
     */
    public String getBonus() {
        return winInfo;
    }

    public void setWinInfo(String winInfo) {
        this.winInfo = winInfo;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * There are three separate state fields: getState gives state, getAwardState gives jiesuan,
     * and orderState has no getter.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAwardState() {
        return jiesuan;
    }

    public void setJiesuan(String jiesuan) {
        this.jiesuan = jiesuan;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setIsReturn(String isReturn) {
        this.isReturn = isReturn;
    }

    public void setZhFlag(String zhFlag) {
        this.zhFlag = zhFlag;
    }

    public void setZhType(String zhType) {
        this.zhType = zhType;
    }

    public void setSelType(String selType) {
        this.selType = selType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStopReason(String stopReason) {
        this.stopReason = stopReason;
    }
}
