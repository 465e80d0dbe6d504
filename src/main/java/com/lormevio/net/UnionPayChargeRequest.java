/*
 * Places a UnionPay gateway recharge; the constructor passes url, gateway and money unchanged to
 * ChargeWapRequest and adds nothing else.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;

/**
 * 银联网关充值下单：与 WAP 网关充值同一请求，回复 164，obj 为支付页地址。
 */
public class UnionPayChargeRequest extends ChargeWapRequest {

    public UnionPayChargeRequest(Context context, Handler handler, String url, String gateway, String money) {
        super(context, handler, url, gateway, money);
    }
}
