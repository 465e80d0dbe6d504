/*
 * Checks the status of the last recharge order and shows the result screen. queryRechargeOrder
 * sends the order number stored in RechargeConfig to the status URL; the callback moves to the UI
 * thread, builds a RechargeOrder from the stored type, amount, way and number, and opens
 * RechargeResultActivity. resumeRechargeOrder runs this only after a trip to an external app that
 * RechargeHelper has flagged.
 */
package com.lormevio.lottery.recharge.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.recharge.data.RechargeOrder;
import com.lormevio.lottery.recharge.interfaces.OnRechargeOrderStatusCallback;
import com.lormevio.lottery.recharge.request.OrderStatusRequest;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.net.RequestManager;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtil;
import com.lormevio.utils.Utility;

public class RechargeOrderHelper {

    public static void queryRechargeOrder(BaseActivity activity) {
        // Set before the network check, so the user centre is marked for refresh even when
        // offline.
        UserCenterFragment.needRefresh=true;
        if (!Utility.isNetworkAvailable(activity.getApplicationContext())) {
            DialogUtil.showNetworkErrorDialog(activity);
        }else{
            activity.showLoadingProgress();
            String url = AppConfig.getInstance(activity.getApplicationContext()).getRechargeOrderStatusUrl();
            // May be null when no order number was ever stored; the request is sent anyway.
            String rechargeOrder = RechargeConfig.getRechargeOrder();
            OrderStatusRequest request = new OrderStatusRequest(activity, null, url, rechargeOrder);
            request.setStatusCallback(new RechargeOrderCallback(activity));
            RequestManager.getInstance().execute(request);
        }
    }

    /**
     * The query for a pay page's return, which its WebView hands on off the main thread: the query
     * runs on the main thread of the page's activity.
     */
    public static void checkOrder(Context context) {
        // The context must be a BaseActivity, otherwise the cast throws ClassCastException.
        final BaseActivity activity = (BaseActivity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                queryRechargeOrder(activity);
            }
        });
    }

    public static void resumeRechargeOrder(BaseActivity activity){
        if (RechargeConfig.isThirdAppEnabled()) {
            queryRechargeOrder(activity);
            // The flag is cleared right after the query is issued, so the next resume does not
            // query again.
            RechargeConfig.setThirdAppEnabled(false);
        }
    }

    private static class RechargeOrderCallback implements OnRechargeOrderStatusCallback {
        private BaseActivity activity;

        RechargeOrderCallback(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRechargeOrderStatus(boolean result) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.hideLoadingProgress();
                    RechargeOrder order = buildRechargeOrder(result);
                    RechargeNavigator.openRechargeResult(activity,order);
                    // The current activity closes unless the stored type is 2; with the default of
                    // 1 it closes.
                    if(RechargeConfig.getRechargeType()!= 2){
                        activity.finish();
                    }
                }
            });
        }

        @NonNull
        private RechargeOrder buildRechargeOrder(boolean result) {
            int rechargeType = RechargeConfig.getRechargeType();
            String money = RechargeConfig.getRechargeMoney();
            String rechargeWay = RechargeConfig.getRechargeWay();
            String rechargeOrder = RechargeConfig.getRechargeOrder();
            RechargeOrder order = new RechargeOrder();
            order.setRechargeType(rechargeType);
            order.setSuccess(result);
            order.setMoney(money);
            order.setRechargeWay(rechargeWay);
            order.setOrderId(rechargeOrder);
            return order;
        }
    }
}
