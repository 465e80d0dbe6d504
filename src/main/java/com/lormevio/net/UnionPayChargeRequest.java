package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

/**
 * 银联网关充值下单：回复 164，obj 为支付页地址。
 */
public class UnionPayChargeRequest extends RechargeTask {

    public UnionPayChargeRequest(Context context, Handler handler, String url, String gateway, String money) {
        super(context, handler, url, "gateway", gateway, "addmoney", money);
    }

    @Override
    Message answer(Map<String, String> row) {
        return message(164, row.get("payurl"));
    }
}
