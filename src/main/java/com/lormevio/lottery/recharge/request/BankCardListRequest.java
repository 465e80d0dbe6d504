/*
 * Fetches the user's saved bank cards. It walks the response XML from its current event to the
 * end, putting the holder's name and ID card into one LDBankData and adding a BankInfo to it for
 * each item tag. The result reaches the caller only through the handler passed to the constructor:
 * message 184 carries the LDBankData, or message 109 carries the server's message when retcode is
 * not "0".
 */
package com.lormevio.lottery.recharge.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.BankInfo;
import com.lormevio.data.LDBankData;
import com.lormevio.net.BaseRunnable;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BankCardListRequest extends BaseRunnable {

    public BankCardListRequest(Context context, Handler handler, String requestUrl) {
        super(context, handler, requestUrl);
    }

    @Override
    protected void parseResponse(XmlPullParser parser, String retcode, String retmsg) throws XmlPullParserException, IOException {
        super.parseResponse(parser, retcode, retmsg);

        Handler handler = getHandler();
        // Any retcode other than "0", null included, ends parsing here without touching the
        // parser.
        if (!"0".equalsIgnoreCase(retcode)) {
            Message msg = handler.obtainMessage();
            msg.what = 109;
            msg.obj = retmsg;
            handler.sendMessage(msg);
            return;
        }
        int event = parser.getEventType();
        LDBankData ldBankData = new LDBankData();
        while (event != XmlPullParser.END_DOCUMENT) {
            // getName() returns null for text and end-document events, so each tag check keeps the
            // literal on the left of equals.
            String name = parser.getName();
            if (event == XmlPullParser.START_TAG) {

                // If several userinfo tags appear, the setters run once for each tag. A missing
                // attribute comes back from getAttributeValue as null and is passed on as null.
                if ("userinfo".equals(name)) {
                    ldBankData.setUserName(parser.getAttributeValue(null, "realname"));
                    ldBankData.setUserId(parser.getAttributeValue(null, "idcard"));
                } else if ("item".equals(name)) {
                    BankInfo bankInfo = new BankInfo();
                    bankInfo.setBankId(parser.getAttributeValue(null, "bankid"));
                    bankInfo.setBankName(parser.getAttributeValue(null, "bankname"));
                    bankInfo.setCardNo(parser.getAttributeValue(null, "cardno"));
                    bankInfo.setLinkImg(parser.getAttributeValue(null, "linkimg"));
                    bankInfo.setCardType(parser.getAttributeValue(null, "cardtype"));
                    bankInfo.setCardYypeName(parser.getAttributeValue(null, "cardtypename"));
                    bankInfo.setUserPayId(parser.getAttributeValue(null, "userpayid"));
                    bankInfo.setHasProtocol(parser.getAttributeValue(null, "hasProtocol"));
                    bankInfo.setMobile(parser.getAttributeValue(null, "mobile"));
                    ldBankData.addBankInfo(bankInfo);
                }
            }
            event = parser.next();
        }
        Message msg = Message.obtain();
        msg.obj = ldBankData;
        msg.what = 184;
        handler.sendMessage(msg);
    }
}
