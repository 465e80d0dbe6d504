/*
 * Starts the screens reached during a recharge: transfer, identity binding, bank card management
 * and the result page. Each call builds an explicit intent with NEW_TASK and passes its data as
 * extras, so the key strings here must match the ones each target reads.
 */
package com.lormevio.lottery.recharge.utils;

import android.content.Intent;

import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.NewChargeFSActivity;
import com.lormevio.lottery.recharge.activity.BankCardManageActivity;
import com.lormevio.lottery.recharge.activity.RechargeResultActivity;
import com.lormevio.lottery.recharge.data.RealNameInfo;
import com.lormevio.lottery.recharge.data.RechargeOrder;
import com.lormevio.lottery.user.activity.IdentityCardBindingActivity;

public class RechargeNavigator {

    public static void openRechargeFs(BaseActivity activity, int rechargeAmount, String holderName) {
        Intent intent = new Intent(activity, NewChargeFSActivity.class);
        // The amount travels as an int, and the holder name goes under the key hoster_name,
        // spelled exactly so.
        intent.putExtra("PARAM_MONEY_VALUE", rechargeAmount);
        intent.putExtra("hoster_name", holderName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void openIdentityBinding(BaseActivity activity) {
        Intent it = new Intent();
        it.setClass(activity, IdentityCardBindingActivity.class);
        it.putExtra("OPTION_FROM_RECHARGE", true);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(it);
    }

    public static void openBankCardManage(BaseActivity activity, String rechargeMoney, RealNameInfo realNameInfo) {
        Intent it = new Intent();
        it.setClass(activity, BankCardManageActivity.class);
        it.putExtra("recharge_money", rechargeMoney);
        // RealNameInfo must be Serializable or Parcelable for this putExtra overload to compile.
        it.putExtra("real_name_info", realNameInfo);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(it);
    }

    public static void openRechargeResult(BaseActivity activity, RechargeOrder order) {
        Intent it = new Intent();
        it.setClass(activity, RechargeResultActivity.class);
        // The order is built by RechargeOrderHelper from the values stored in RechargeConfig.
        it.putExtra("recharge_order_info", order);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(it);
    }
}
