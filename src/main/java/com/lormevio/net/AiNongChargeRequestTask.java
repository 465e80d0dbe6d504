/*
 * Sends a recharge request on the "chinagpay" channel to the configured bank-charge url and turns
 * the reply row's order number into an AiNongRechargeInfo.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.AiNongRechargeInfo;
import com.lormevio.data.BankInfo;
import com.lormevio.utils.AppConfig;

import java.util.Map;

/**
 * 艾农充值申请：回复 3，obj 为 AiNongRechargeInfo。
 */
public class AiNongChargeRequestTask extends RechargeTask {

    public AiNongChargeRequestTask(Context context, Handler handler, BankInfo bankInfo, String userToken, String authFlag, String bankId, Integer amount) {
        // After the url come key and value strings in turn. The card number comes from bankInfo
        // while the bank id is the separate bankId argument, and a null amount is sent as the text
        // "null".
        super(context, handler, AppConfig.getInstance(context).getBankChargeUrl(), "channel", "chinagpay", "cardno", bankInfo.getCardNo(),
                "bankid", bankId, "addmoney", String.valueOf(amount), "authflag", authFlag);
    }

    @Override
    Message answer(Map<String, String> row) {
        AiNongRechargeInfo info = new AiNongRechargeInfo();
        // Only orderno is copied; a missing orderno leaves aplyid null.
        info.setAplyid(row.get("orderno"));
        return message(3, info);
    }
}
