package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's pay task (not served by any registry). No payment can be made
 * here: every order comes back as cancelled by the user (status 6001).
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Runs on a worker thread; the result string of a cancelled payment. */
    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
