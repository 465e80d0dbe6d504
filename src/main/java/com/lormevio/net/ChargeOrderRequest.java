/*
 * Requests a new recharge order of the given type and amount from the configured charge-order url,
 * and picks the reply by whether the row carries orderinfo.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.utils.AppConfig;

import java.util.Map;

/**
 * 下一笔充值订单：支付宝订单回复 15（obj 为交给支付宝的订单串），其他回复 17（obj 为提示）。
 */
public class ChargeOrderRequest extends RechargeTask {

    public ChargeOrderRequest(Context context, Handler handler, String token, int type, String money, String source) {
        // The int type is sent as text, so type 2 travels as chargetype "2".
        super(context, handler, AppConfig.getInstance(context).getChargeOrderUrl(), "chargetype", String.valueOf(type), "addmoney", money);
    }

    @Override
    Message answer(Map<String, String> row) {
        String orderInfo = row.get("orderinfo");
        // Only presence decides: an empty orderinfo still gives 15, and only a missing one falls
        // to 17, whose msg may itself be null.
        return orderInfo != null ? message(15, orderInfo) : message(17, row.get("msg"));
    }
}
