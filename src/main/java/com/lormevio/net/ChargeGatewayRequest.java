/*
 * Places a gateway recharge order with the given url, gateway, amount and charge type, and answers
 * with the payment page and how to treat it.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

/**
 * 网关充值下单：回复 164，obj 为支付页地址或表单 HTML，arg1 为支付方式（0 为 URL 编码的 HTML）。
 */
public class ChargeGatewayRequest extends RechargeTask {

    public ChargeGatewayRequest(Context context, Handler handler, String url, String gateway, String money, String chargeType) {
        super(context, handler, url, "gateway", gateway, "addmoney", money, "chargetype", chargeType);
    }

    @Override
    Message answer(Map<String, String> row) {
        Message msg = message(164, row.get("payurl"));
        // obj and arg1 come from payurl and payway of the same row, so the receiver must check
        // arg1 before using obj.
        msg.arg1 = toInt(row.get("payway"));
        return msg;
    }
}
