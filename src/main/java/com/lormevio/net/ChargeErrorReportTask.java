/*
 * Reports a failed recharge's order number, error code and message to the configured charge-report
 * url.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.utils.AppConfig;

import java.util.Map;

/**
 * 上报一笔失败的充值（订单号、错误码、错误信息）；不回复消息。
 */
public class ChargeErrorReportTask extends RechargeTask {

    public ChargeErrorReportTask(Context context, Handler handler, String reportToken, String orderNo, String errCode, String retMsg) {
        super(context, handler, AppConfig.getInstance(context).getChargeReportUrl(), "orderno", orderNo, "errcode", errCode, "errmsg", retMsg);
    }

    @Override
    Message answer(Map<String, String> row) {
        // Every reply row is ignored, whatever it holds.
        return null;
    }
}
