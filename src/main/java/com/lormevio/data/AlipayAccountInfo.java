/*
 * Holds the payee account as three strings set one by one. Being Serializable, it can be passed
 * whole in an Intent or a Bundle.
 */
package com.lormevio.data;

import java.io.Serializable;

/**
 * 支付宝转账的收款账户；account 为空表示用户还没有关联支付宝。
 */
public class AlipayAccountInfo implements Serializable {
    /**
     * Test this field for emptiness before relying on accountName or realName.
     */
    private String account;
    private String accountName;
    private String realName;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
