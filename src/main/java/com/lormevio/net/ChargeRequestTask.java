/*
 * Sends a recharge request on the "umpay" channel, with an extra bindtype field, to the configured
 * bank-charge url. It copies five fields of the reply row into an XYKChongzhiUserinfo.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.BankInfo;
import com.lormevio.data.XYKChongzhiUserinfo;
import com.lormevio.utils.AppConfig;

import java.util.Map;

/**
 * 联动优势快捷充值申请：回复 3，obj 为 XYKChongzhiUserinfo。
 */
public class ChargeRequestTask extends RechargeTask {

    public ChargeRequestTask(Context context, Handler handler, BankInfo bankInfo, String bankId, String userToken, Integer amount, String authFlag, String bindType) {
        // The argument order differs from the sibling charge tasks, so callers must follow this
        // signature. The bank id is the separate bankId argument, not bankInfo's.
        super(context, handler, AppConfig.getInstance(context).getBankChargeUrl(), "channel", "umpay", "cardno", bankInfo.getCardNo(),
                "bankid", bankId, "addmoney", String.valueOf(amount), "authflag", authFlag, "bindtype", bindType);
    }

    @Override
    Message answer(Map<String, String> row) {
        XYKChongzhiUserinfo info = new XYKChongzhiUserinfo();
        // Each field is read from its own reply key; any missing key leaves that field null, while
        // the others are still filled.
        info.setAplyid(row.get("orderno"));
        info.setName(row.get("realname"));
        info.setIdCard(row.get("idcard"));
        info.setTradCode(row.get("tradcode"));
        info.setMercustid(row.get("mercustid"));
        return message(3, info);
    }
}
