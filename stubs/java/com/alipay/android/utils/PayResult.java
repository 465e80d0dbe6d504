package com.alipay.android.utils;

/**
 * Stand-in for the Alipay SDK's result parser (not served by any registry): reads the
 * resultStatus={..} part of a pay result string.
 */
public class PayResult {

    private String resultStatus;

    public PayResult(String result) {
        if (result == null) {
            return;
        }
        for (String part : result.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
