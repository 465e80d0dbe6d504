/*
 * A single callback that receives the result of the recharge screen style query.
 */
package com.lormevio.lottery.recharge.interfaces;

/**
 * 充值界面样式查询结果：true 为新版充值界面
 */
public interface OnRechargeModeCallback {

    void onRechargeMode(boolean isNewMode);
}
