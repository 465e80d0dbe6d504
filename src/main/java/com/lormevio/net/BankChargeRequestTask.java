/*
 * Sends a recharge request on the "lianlianpay" channel to the configured bank-charge url and
 * packs the reply's order number and money into a small JSON order.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.BankInfo;
import com.lormevio.utils.AppConfig;

import org.json.JSONObject;

import java.util.Map;

/**
 * 连连银行卡充值申请：回复 99，obj 为交给连连支付的订单 JSON。
 */
public class BankChargeRequestTask extends RechargeTask {

    public BankChargeRequestTask(Context context, Handler handler, BankInfo bankInfo, Integer amount, String bankId, String authFlag, String userToken) {
        // The card number comes from bankInfo but the bank id is the separate bankId argument;
        // amount 100 is sent as addmoney "100".
        super(context, handler, AppConfig.getInstance(context).getBankChargeUrl(), "channel", "lianlianpay", "cardno", bankInfo.getCardNo(),
                "bankid", bankId, "addmoney", String.valueOf(amount), "authflag", authFlag);
    }

    @Override
    Message answer(Map<String, String> row) {
        JSONObject order = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a row missing orderno or money
            // yields an order without that field instead of a null entry.
            order.put("no_order", row.get("orderno"));
            order.put("money_order", row.get("money"));
        } catch (org.json.JSONException e) {
            return null;
        }
        // The order is sent as its JSON text, for example {"no_order":"A1","money_order":"50"},
        // not as the JSONObject.
        return message(99, order.toString());
    }
}
