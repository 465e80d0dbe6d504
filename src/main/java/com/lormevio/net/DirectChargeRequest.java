/*
 * Loads the user's binding details from the given url and copies five fields of the reply row into
 * a BindingInfo.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.BindingInfo;

import java.util.Map;

/**
 * 用户的绑定信息（手机、银行卡、身份证、开户城市、银行代码）：回复 29，obj 为 BindingInfo。
 */
public class DirectChargeRequest extends RechargeTask {

    public DirectChargeRequest(Context context, Handler handler, String url) {
        super(context, handler, url);
    }

    @Override
    Message answer(Map<String, String> row) {
        BindingInfo info = new BindingInfo();
        // Each field is read from the reply key of the same spelling in lower case; a missing key
        // leaves that field null.
        info.setMobbind(row.get("mobbind"));
        info.setCard(row.get("card"));
        info.setIdcard(row.get("idcard"));
        info.setBankcity(row.get("bankcity"));
        info.setBcode(row.get("bcode"));
        return message(29, info);
    }
}
