package com.lormevio.yintong.pay.utils;

import android.app.Activity;

/**
 * Checks a LianLian pay answer: 2 when it is a finished payment (ret_code 0000 or 2008) whose
 * result_pay tells the outcome, 0 otherwise.
 */
public class YintongResultChecker {

    private final String json;

    public YintongResultChecker(String json, Activity activity) {
        this.json = json;
    }

    public int checkResult() {
        String code = JsonUtils.parseJson(json).optString("ret_code");
        return "0000".equals(code) || "2008".equals(code) ? 2 : 0;
    }
}
