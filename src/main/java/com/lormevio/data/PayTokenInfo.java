/*
 * Holds the app id, order number and token id of a placed payment order, each set one by one.
 * Being Serializable, it can be passed whole in an Intent or a Bundle.
 */
package com.lormevio.data;

import java.io.Serializable;

/**
 * 威富通微信支付的下单结果。
 */
public class PayTokenInfo implements Serializable {
    private String appId;
    private String orderNo;
    private String tokenId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }
}
