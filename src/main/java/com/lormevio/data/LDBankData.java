/*
 * Holds one channel's data for recharging. The strings and the rate come through setters. Bank
 * cards are added one at a time with addBankInfo, or replaced as a whole list. Being Serializable,
 * the object can travel in an Intent or a Bundle, and BankInfo is Serializable too, as long as the
 * list itself is serializable, as ArrayList is.
 */
package com.lormevio.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个充值渠道的用户数据：实名信息、绑定的卡、单笔限额、手续费率及说明和已绑定的银行卡。
 */
public class LDBankData implements Serializable {
    private String userName;
    private String userId;
    private String card;
    private String minRecharge;
    private String maxRecharge;
    private String realMoney;
    /**
     * A plain double, 0 until set. The limits next to it are strings, so parse them before
     * comparing them with this rate.
     */
    private double rate;
    private String desc;
    /**
     * Starts as an empty list so that addBankInfo works on a new object. After setBankInfos(null),
     * both addBankInfo and toString throw.
     */
    private List<BankInfo> bankInfos = new ArrayList<BankInfo>();

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getMinRecharge() {
        return minRecharge;
    }

    public void setMinRecharge(String minRecharge) {
        this.minRecharge = minRecharge;
    }

    public String getMaxRecharge() {
        return maxRecharge;
    }

    public void setMaxRecharge(String maxRecharge) {
        this.maxRecharge = maxRecharge;
    }

    public String getRealMoney() {
        return realMoney;
    }

    public void setRealMoney(String realMoney) {
        this.realMoney = realMoney;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns the live list, so changes the caller makes to it change this object.
     */
    public List<BankInfo> getBankInfos() {
        return bankInfos;
    }

    public void setBankInfos(List<BankInfo> bankInfos) {
        this.bankInfos = bankInfos;
    }

    public void addBankInfo(BankInfo bankInfo) {
        bankInfos.add(bankInfo);
    }

    @Override
    public String toString() {
        return "LDBankData{userName='" + userName + "', card='" + card + "', minRecharge='" + minRecharge
                + "', maxRecharge='" + maxRecharge + "', rate=" + rate + ", bankInfos=" + bankInfos.size() + '}';
    }
}
