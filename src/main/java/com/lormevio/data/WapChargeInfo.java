/*
 * Carries one url string, which is not checked. Being Serializable, it can be put whole into an
 * Intent.
 */
package com.lormevio.data;

import java.io.Serializable;

/**
 * 易宝 WAP 充值的支付页地址。
 */
public class WapChargeInfo implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
