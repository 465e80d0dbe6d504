/*
 * Sends a recharge request on the "shengpay" channel to the configured bank-charge url and turns
 * the reply's order number into an SFTChongzhiInfo.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.BankInfo;
import com.lormevio.data.SFTChongzhiInfo;
import com.lormevio.utils.AppConfig;

import java.util.Map;

/**
 * 盛付通充值申请：回复 3，obj 为 SFTChongzhiInfo。
 */
public class ChargeConfirmRequestTask extends RechargeTask {

    public ChargeConfirmRequestTask(Context context, Handler handler, BankInfo bankInfo, String authFlag, String bankId, String userToken, Integer amount) {
        // The argument order differs from the sibling charge tasks (authFlag comes before bankId
        // here), so callers must follow this exact signature. The bank id is taken from the
        // argument, not from bankInfo.
        super(context, handler, AppConfig.getInstance(context).getBankChargeUrl(), "channel", "shengpay", "cardno", bankInfo.getCardNo(),
                "bankid", bankId, "addmoney", String.valueOf(amount), "authflag", authFlag);
    }

    @Override
    Message answer(Map<String, String> row) {
        SFTChongzhiInfo info = new SFTChongzhiInfo();
        // Only orderno is copied; a missing one leaves aplyid null.
        info.setAplyid(row.get("orderno"));
        return message(3, info);
    }
}
