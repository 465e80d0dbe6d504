package com.lormevio.lottery.wxapi;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * Stand-in for the app's WeChat pay helper, which wraps the WeChat SDK (not served by any
 * registry). It sees whether WeChat is installed; no payment can be made here, so a payment is
 * answered as not paid.
 */
public class WeixinPayHelper {

    /** A WeChat payment the backend has set up. */
    public static class WeixinPayInfo {
        public String payUrl;
    }

    private final Activity activity;

    public WeixinPayHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean isWeixinInstalled() {
        try {
            activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isPaySupported() {
        return isWeixinInstalled();
    }

    public void pay(WeixinPayInfo info, String money) {
        Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
    }
}
