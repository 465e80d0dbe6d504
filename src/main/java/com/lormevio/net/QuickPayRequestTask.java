/*
 * Applies for a quick-pay recharge by card and answers what 3 with a WapChargeInfo whose url is
 * the reply's payurl.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.BankInfo;
import com.lormevio.data.WapChargeInfo;
import com.lormevio.utils.AppConfig;

import java.util.Map;

/**
 * 易宝快捷充值申请：回复 3，obj 为支付页地址 WapChargeInfo。
 */
public class QuickPayRequestTask extends RechargeTask {

    public QuickPayRequestTask(Context context, Handler handler, BankInfo bankInfo, String bankId, String authFlag, Integer amount, String userToken) {
        // Sends channel yeepay with the card number, bank id, amount and auth flag to the bank
        // charge address; a null bank id or auth flag goes out as an empty string.
        super(context, handler, AppConfig.getInstance(context).getBankChargeUrl(), "channel", "yeepay", "cardno", bankInfo.getCardNo(),
                "bankid", bankId, "addmoney", String.valueOf(amount), "authflag", authFlag);
    }

    @Override
    Message answer(Map<String, String> row) {
        WapChargeInfo info = new WapChargeInfo();
        info.setUrl(row.get("payurl"));
        return message(3, info);
    }
}
