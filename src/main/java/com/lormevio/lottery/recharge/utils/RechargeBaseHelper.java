/*
 * Gives recharge helpers a shared base that forwards strings, toasts and loading indicators to the
 * owning activity and checks connectivity before work starts. The constructor derives the
 * application context and the app configuration from the activity, so the activity must be
 * non-null when a subclass is built.
 */
package com.lormevio.lottery.recharge.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.widget.TextView;

import com.lormevio.lottery.BaseActivity;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtil;
import com.lormevio.utils.Utility;

abstract class RechargeBaseHelper<T> {
    protected Context context;
    protected BaseActivity activity;
    protected TextView textView;
    protected AppConfig appConfig;

    RechargeBaseHelper(BaseActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
        context = this.activity.getApplicationContext();
        appConfig = AppConfig.getInstance(context);
    }

    /**
     * Empty hook for subclasses to override when the screen goes away.
     */
    protected void onDestroy(){

    }

    @NonNull
    protected String getString(@StringRes int resId) {
        return activity.getString(resId);
    }

    protected void showToast(CharSequence hint) {
        activity.showToast(hint);
    }

    protected void showLoading() {
        activity.showLoadingProgress();
    }

    protected void hideLoading() {
        activity.hideLoadingProgress();
    }

    protected boolean checkNetwork() {
        if (Utility.isNetworkAvailable(context)) {
            return true;
        } else {
            DialogUtil.showNetworkErrorDialog(activity);
            // Returns false only after the network error dialog is shown, so a caller only has to
            // stop.
            return false;
        }
    }
}
