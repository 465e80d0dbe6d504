package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.LDBankData;

import java.util.Map;

/**
 * 某充值类型的渠道数据：回复 93，obj 为 LDBankData，arg1 为充值类型。
 */
public class LianLianChargeRequest extends RechargeTask {

    public LianLianChargeRequest(Context context, Handler handler, String url, String money, String chargeType) {
        super(context, handler, url, "addmoney", money, "chargetype", chargeType);
    }

    @Override
    Message answer(Map<String, String> row) {
        LDBankData data = new LDBankData();
        data.setUserName(row.get("realname"));
        data.setUserId(row.get("idcard"));
        data.setCard(row.get("card"));
        data.setMinRecharge(row.get("minRecharge"));
        data.setMaxRecharge(row.get("maxRecharge"));
        data.setRealMoney(row.get("realMoney"));
        data.setRate(Double.parseDouble(row.get("rate")));
        data.setDesc(row.get("desc"));
        Message msg = message(93, data);
        msg.arg1 = toInt(row.get("chargetype"));
        return msg;
    }
}
