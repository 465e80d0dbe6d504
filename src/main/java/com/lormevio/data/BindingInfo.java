package com.lormevio.data;

/**
 * What the user has bound before paying: mobile, bank card, ID card, and the card's bank code and
 * city.
 */
public class BindingInfo {
    private String mobbind;
    private String card;
    private String idcard;
    private String bankcity;
    private String bcode;

    public void setMobbind(String mobbind) {
        this.mobbind = mobbind;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setBankcity(String bankcity) {
        this.bankcity = bankcity;
    }

    public String getBcode() {
        return bcode;
    }

    public void setBcode(String bcode) {
        this.bcode = bcode;
    }
}
