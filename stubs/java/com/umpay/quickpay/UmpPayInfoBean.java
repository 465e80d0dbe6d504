package com.umpay.quickpay;

/**
 * Stand-in for the UMPay quick-pay SDK's card holder data (not served by any registry).
 */
public class UmpPayInfoBean {

    private String cardHolder;
    private String editFlag;
    private String cardNo;
    private String mobileId;
    private String identityCode;

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public void setEditFlag(String editFlag) {
        this.editFlag = editFlag;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }
}
