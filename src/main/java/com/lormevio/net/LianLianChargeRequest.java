/*
 * Requests the channel data for one recharge type and answers what 93 with a single LDBankData
 * built in two passes. parseResponse first collects each item tag (a saved card's bank name and
 * number) into the data field. It then hands off to RechargeTask, which reads the row and calls
 * answer. answer fills the remaining fields on the same object and puts the reply's chargetype
 * into arg1.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.BankInfo;
import com.lormevio.data.LDBankData;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Map;

/**
 * 某充值类型的渠道数据：回复 93，obj 为 LDBankData（含回复中 row 之前列出的用户银行卡 item），arg1 为充值类型。
 */
public class LianLianChargeRequest extends RechargeTask {

    private final LDBankData data = new LDBankData();

    public LianLianChargeRequest(Context context, Handler handler, String url, String money, String chargeType) {
        // The form carries the amount as addmoney and the type as chargetype; RechargeTask's form
        // turns a null value into an empty string.
        super(context, handler, url, "addmoney", money, "chargetype", chargeType);
    }

    @Override
    protected void parseResponse(XmlPullParser parser, String code, String desc) throws XmlPullParserException, IOException {
        // The name is tested before each step, so the loop halts on the row start tag without
        // moving past it, and the row tag is still the current event when the inherited parse
        // takes over.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT && !"row".equals(parser.getName()); event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                BankInfo card = new BankInfo();
                card.setBankName(parser.getAttributeValue(null, "bankname"));
                card.setCardNo(parser.getAttributeValue(null, "cardno"));
                data.addBankInfo(card);
            }
        }
        super.parseResponse(parser, code, desc);
    }

    @Override
    Message answer(Map<String, String> row) {
        data.setUserName(row.get("realname"));
        data.setUserId(row.get("idcard"));
        data.setCard(row.get("card"));
        data.setMinRecharge(row.get("minRecharge"));
        data.setMaxRecharge(row.get("maxRecharge"));
        data.setRealMoney(row.get("realMoney"));
        data.setRate(Double.parseDouble(row.get("rate")));
        data.setDesc(row.get("desc"));
        Message msg = message(93, data);
        // toInt turns a missing or non-numeric chargetype into 0; for example "2" gives arg1 2 and
        // "" gives 0.
        msg.arg1 = toInt(row.get("chargetype"));
        return msg;
    }
}
