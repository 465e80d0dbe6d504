/*
 * Carries a follow-buy order to the order screen. All four values are kept as strings. Being
 * Serializable, an instance can go into an Intent extra between screens.
 */
package com.lormevio.data;

import java.io.Serializable;

/**
 * What a follow-buy hands to the order screen: lottery, order id, money and multiple.
 */
public class ZhiFuData implements Serializable {
    private String mGid;
    private String mHid;
    private String mMoney;
    private String mMulti;

    public String getmGid() {
        return mGid;
    }

    public void setmGid(String mGid) {
        this.mGid = mGid;
    }

    public String getmHid() {
        return mHid;
    }

    public void setmHid(String mHid) {
        this.mHid = mHid;
    }

    public String getmMoney() {
        return mMoney;
    }

    public void setmMoney(String mMoney) {
        this.mMoney = mMoney;
    }

    public String getmMulti() {
        return mMulti;
    }

    public void setmMulti(String mMulti) {
        this.mMulti = mMulti;
    }
}
