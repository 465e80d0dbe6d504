/*
 * Asks the given url to delete the card that bankInfo names, by card number and bank id.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.BankInfo;

import java.util.Map;

/**
 * 删除一张已绑定的银行卡：回复 104（obj 为提示），失败回复 105。
 */
public class DeleteBankCardRequest extends RechargeTask {

    public DeleteBankCardRequest(Context context, Handler handler, String url, BankInfo bankInfo) {
        super(context, handler, url, "cardno", bankInfo.getCardNo(), "bankid", bankInfo.getBankId());
    }

    @Override
    Message answer(Map<String, String> row) {
        return message(104, row.get("msg"));
    }

    @Override
    int errorWhat() {
        return 105;
    }
}
