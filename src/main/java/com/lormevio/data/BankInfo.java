/*
 * Holds one bank card as string fields filled through setters, with getters for the values that
 * are read back. No value is parsed or checked, so any field never set reads as null. Being
 * Serializable, a card or a list of cards can be passed in an Intent or a Bundle.
 */
package com.lormevio.data;

import java.io.Serializable;

/**
 * 一张银行卡：银行、卡号（字段编码）、卡类型（"0" 储蓄卡，"1" 信用卡）和预留手机号。
 */
public class BankInfo implements Serializable {
    private String bankId;
    private String bankName;
    /**
     * Stored exactly as it arrives. This class neither decodes it nor masks it.
     */
    private String cardNo;
    /**
     * An image address for the bank, held as given and not checked.
     */
    private String linkImg;
    /**
     * Held as a string, so compare it against "0" and "1" with equals, not as a number.
     */
    private String cardType;
    private String cardYypeName;
    private String userPayId;
    private String hasProtocol;
    private String mobile;
    private String authOk;

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getLinkImg() {
        return linkImg;
    }

    public void setLinkImg(String linkImg) {
        this.linkImg = linkImg;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardYypeName() {
        return cardYypeName;
    }

    public void setCardYypeName(String cardYypeName) {
        this.cardYypeName = cardYypeName;
    }

    public void setUserPayId(String userPayId) {
        this.userPayId = userPayId;
    }

    public void setHasProtocol(String hasProtocol) {
        this.hasProtocol = hasProtocol;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAuthOk(String authOk) {
        this.authOk = authOk;
    }
}
