/*
 * Asks the given url for the account to transfer money to, and builds the answer from the row's
 * account and accountname fields.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.AlipayAccountInfo;

import java.util.Map;

/**
 * 支付宝转账的收款账户：回复 160，obj 为 AlipayAccountInfo。
 */
public class AlipayTransferRequest extends RechargeTask {

    public AlipayTransferRequest(Context context, Handler handler, String url) {
        // No key and value strings follow the url, so this request passes no fields of its own.
        super(context, handler, url);
    }

    @Override
    Message answer(Map<String, String> row) {
        AlipayAccountInfo info = new AlipayAccountInfo();
        info.setAccount(row.get("account"));
        info.setAccountName(row.get("accountname"));
        return message(160, info);
    }
}
