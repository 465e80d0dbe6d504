/*
 * A single callback that receives the outcome of a recharge order status query.
 */
package com.lormevio.lottery.recharge.interfaces;

/**
 * 充值订单状态查询结果：true 为已支付
 */
public interface OnRechargeOrderStatusCallback {

    void onRechargeOrderStatus(boolean success);
}
