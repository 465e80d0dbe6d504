/*
 * Asks the bank-route url how a given card and amount should be recharged, and packs the route and
 * two numbers from the reply into one message.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.BankInfo;
import com.lormevio.utils.AppConfig;

import java.util.Map;

/**
 * 银行卡充值路由查询：回复 102，obj 为路由串（渠道_x_绑定类型_银行ID_步骤），arg1 为认证标志，arg2 为该卡单笔限额。
 */
public class BankInfoQueryTask extends RechargeTask {

    public BankInfoQueryTask(Context context, Handler handler, String queryToken, BankInfo bankInfo, Integer amount, String cardNo, String mobile, String type) {
        // Unlike the charge tasks, both card number and bank id are taken from bankInfo here,
        // along with the amount and type.
        super(context, handler, AppConfig.getInstance(context).getBankRouteUrl(), "cardno", bankInfo.getCardNo(), "bankid", bankInfo.getBankId(),
                "addmoney", String.valueOf(amount), "type", type);
    }

    @Override
    Message answer(Map<String, String> row) {
        Message msg = message(102, row.get("route"));
        // The two numbers ride in arg1 and arg2 because obj already holds the route string.
        msg.arg1 = toInt(row.get("authflag"));
        msg.arg2 = toInt(row.get("limit"));
        return msg;
    }
}
