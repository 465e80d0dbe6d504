/*
 * Holds a quick-recharge request's result as five strings, each with a getter and a setter.
 * Nothing is validated, so a field never set reads as null. Being Serializable, it can be passed
 * whole between screens in an Intent or a Bundle.
 */
package com.lormevio.data;

import java.io.Serializable;

/**
 * 联动优势快捷充值申请的结果：申请单号、持卡人信息和商户交易号。
 */
public class XYKChongzhiUserinfo implements Serializable {
    private String aplyid;
    private String name;
    /**
     * The card holder's ID number, kept as plain text.
     */
    private String idCard;
    private String tradCode;
    private String mercustid;

    public String getAplyid() {
        return aplyid;
    }

    public void setAplyid(String aplyid) {
        this.aplyid = aplyid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getTradCode() {
        return tradCode;
    }

    public void setTradCode(String tradCode) {
        this.tradCode = tradCode;
    }

    public String getMercustid() {
        return mercustid;
    }

    public void setMercustid(String mercustid) {
        this.mercustid = mercustid;
    }
}
