/*
 * Stores the state of one recharge attempt in app-wide shared preferences, so it outlives a trip
 * to a browser or wallet app. RechargeOrderHelper reads the order number, amount, way and type
 * back to build the result, and the third-app flag decides whether resuming the screen queries the
 * order.
 */
package com.lormevio.lottery.recharge.utils;

import android.content.SharedPreferences;

import com.lormevio.lottery.LormeVio;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class RechargeConfig {
    //支持的充值类型
    private static final List<String> supportedTypes = new ArrayList<>();

    static {
        supportedTypes.add("2");
        supportedTypes.add("3");
        supportedTypes.add("5");
    }

    public static boolean isSupportedType(String type){
        return supportedTypes.contains(type);
    }

    public static void setThirdAppEnabled(boolean enabled){
        getPreferences().edit().putBoolean("recharge_third_app",enabled).apply();
    }

    public static boolean isThirdAppEnabled(){
        return getPreferences().getBoolean("recharge_third_app",false);
    }

    public static void setRechargeType(int rechargeType){
        getPreferences().edit().putInt("recharge_type",rechargeType).apply();
    }

    /**
     * Defaults to 1 when never set; after showing the result screen, RechargeOrderHelper finishes
     * the current activity for any type except 2.
     */
    public static int getRechargeType(){
        return getPreferences().getInt("recharge_type",1);
    }

    public static void setRechargeMode(String rechargeMode) {
        getPreferences().edit().putString("recharge_mode",rechargeMode).apply();
    }

    public static String getRechargeMode(){
        return getPreferences().getString("recharge_mode","0");
    }

    /**
     * Only the exact mode 1, in any case, counts as online; the default 0 and every other value
     * select the offline return handling in RechargeHelper.
     */
    public static boolean isOnlineMode(){
        return "1".equalsIgnoreCase(getRechargeMode());
    }

    public static void setRechargeOrder(String rechargeOrder){
        Logger.debug("RechargeConfig","充值订单号："+rechargeOrder);
        getPreferences().edit().putString("recharge_order",rechargeOrder).apply();
    }

    public static String getRechargeOrder(){
        return getPreferences().getString("recharge_order",null);
    }

    public static void recordRechargeTime(){
        getPreferences().edit().putLong("recharge_time",System.currentTimeMillis()).apply();
    }

    public static void setRechargeMoney(String money){
        Logger.debug("RechargeConfig","充值金额："+money);
        getPreferences().edit().putString("recharge_money",money).apply();
    }

    public static String getRechargeMoney(){
        return getPreferences().getString("recharge_money",null);
    }

    public static void setRechargeWay(String way){
        Logger.debug("RechargeConfig","充值方式："+way);
        getPreferences().edit().putString("recharge_way",way).apply();
    }


    public static String getRechargeWay(){
        return getPreferences().getString("recharge_way",null);
    }

    /**
     * Every key lives in the one preferences file from AppConfig, reached through the application
     * instance so that no Context is passed in; apply updates the in-memory values at once and
     * writes them to disk later.
     */
    public static SharedPreferences getPreferences() {
        return AppConfig.getInstance(LormeVio.getInstance()).getPreferences();
    }
}
