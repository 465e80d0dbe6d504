/*
 * Places a WeChat gateway recharge with gateway and amount, and picks its answer by the reply row.
 * A row with tokenid becomes a PayTokenInfo carrying appid, orderno and tokenid under what 179.
 * Any other row becomes a WeixinPayInfo holding payurl under what 162.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.PayTokenInfo;
import com.lormevio.lottery.wxapi.WeixinPayHelper;

import java.util.Map;

/**
 * 微信网关充值下单：威富通下单回复 179（PayTokenInfo），否则 162（支付页地址）。
 */
public class WeixinChargeRequest extends RechargeTask {

    public WeixinChargeRequest(Context context, Handler handler, String url, String gateway, String money) {
        super(context, handler, url, "gateway", gateway, "addmoney", money);
    }

    @Override
    Message answer(Map<String, String> row) {
        if (row.containsKey("tokenid")) {
            PayTokenInfo info = new PayTokenInfo();
            info.setAppId(row.get("appid"));
            info.setOrderNo(row.get("orderno"));
            info.setTokenId(row.get("tokenid"));
            return message(179, info);
        }
        WeixinPayHelper.WeixinPayInfo info = new WeixinPayHelper.WeixinPayInfo();
        info.payUrl = row.get("payurl");
        return message(162, info);
    }
}
