/*
 * Decides whether a recharge goes to the money-entry screen or to the order screen by asking the
 * server for the recharge mode. queryAndOpenRecharge wraps fetchRechargeMode, which shows a
 * loading indicator, runs the mode request and hands the boolean back on the UI thread; true opens
 * RechargeMoneyActivity and false opens DingDanActivity.
 */
package com.lormevio.lottery.recharge.utils;

import android.app.Activity;
import android.content.Intent;

import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.DingDanActivity;
import com.lormevio.lottery.base.utils.EventReporter;
import com.lormevio.lottery.recharge.activity.RechargeMoneyActivity;
import com.lormevio.lottery.recharge.interfaces.OnRechargeModeCallback;
import com.lormevio.lottery.recharge.request.RechargeModeRequest;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.net.RequestManager;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtil;
import com.lormevio.utils.Utility;

public class RechargeModeHelper {

    /**
     * moneyBalance is used only when isFromWeb is true; otherwise the balance comes from
     * UserCenterFragment.userCenterInfo, which must already be set, and a cz_action event is
     * reported.
     */
    public static void queryAndOpenRecharge(BaseActivity activity, String title,String moneyBalance,boolean isFromWeb) {
        fetchRechargeMode(activity, new OnRechargeModeCallback() {
            @Override
            public void onRechargeMode(boolean result) {
                if(result){
                    String balance = moneyBalance;
                    if(!isFromWeb){
                        balance= UserCenterFragment.userCenterInfo.getUserMoney();
                        EventReporter.onEvent(activity,"cz_action");
                    }
                    openRechargeMoney(activity,title,balance,isFromWeb);
                }else{
                    openDingDan(activity,title,isFromWeb);
                }
            }
        });
    }

    public static void fetchRechargeMode(BaseActivity activity, OnRechargeModeCallback callback) {
        // When offline, only the network dialog is shown and the callback is never called.
        if (!Utility.isNetworkAvailable(activity.getApplicationContext())) {
            DialogUtil.showNetworkErrorDialog(activity);
        }else{
            activity.showLoadingProgress();
            String url = AppConfig.getInstance(activity.getApplicationContext()).getRechargeModeUrl();
            RechargeModeRequest rechargeModeRequest = new RechargeModeRequest(activity, null, url);
            rechargeModeRequest.setModeCallback(new OnRechargeModeCallback() {
                @Override
                public void onRechargeMode(final boolean result) {
                    // Hiding the indicator and calling the caller's callback are both posted to
                    // the UI thread, whatever thread the request reports on; with a null callback
                    // the indicator is simply cleared.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.hideLoadingProgress();
                            if(null!=callback){
                                callback.onRechargeMode(result);
                            }
                        }
                    });
                }
            });
            RequestManager.getInstance().execute(rechargeModeRequest);
        }
    }

    /**
     * Sets one static DingDanActivity flag, the web one or the charge one depending on isFromWeb,
     * and never clears either, then starts the order screen with source 21 and the title.
     */
    public static void openDingDan(Activity activity,String title,boolean isFromWeb) {
        Intent intent = new Intent(activity, DingDanActivity.class);
        intent.putExtra("key_dingdan_source", 21);
        intent.putExtra("key_dingdan_title", title);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isFromWeb) {
            DingDanActivity.mIsFromWEB_ChongZhi = true;
            intent.putExtra("SOURCE_WEB", true);
        }else{
            DingDanActivity.sIsCharge = true;
        }
        activity.startActivity(intent);
    }

    /**
     * The extra keys recharge_title, money_balance and is_from_web must match what
     * RechargeMoneyActivity reads.
     */
    public static void openRechargeMoney(Activity activity, String title,String moneyBalance,boolean isFromWeb) {
        Intent intent = new Intent(activity, RechargeMoneyActivity.class);
        intent.putExtra("recharge_title",title);
        intent.putExtra("money_balance",moneyBalance);
        intent.putExtra("is_from_web",isFromWeb);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
