/*
 * Fixes a bank's name and logo address in the constructor. There are no setters, so an instance
 * keeps both values for its whole life.
 */
package com.lormevio.data;

/**
 * 可绑定的一家银行：名称和图标地址。
 */
public class IDBankBindingInfo {
    private String bankName;
    private String bankLogo;

    public IDBankBindingInfo(String bankName, String bankLogo) {
        this.bankName = bankName;
        this.bankLogo = bankLogo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankLogo() {
        return bankLogo;
    }
}
