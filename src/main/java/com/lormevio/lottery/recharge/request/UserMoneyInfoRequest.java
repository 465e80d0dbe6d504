/*
 * Fetches the user's balance details by posting the base parameters plus flag=6, and turns each
 * row tag of a successful reply into a UserMoneyInfo. Each row is sent separately to the
 * constructor's handler as message 176. A retcode other than "0" sends message 109 with the server
 * message instead and parses nothing.
 */
package com.lormevio.lottery.recharge.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.lottery.recharge.data.UserMoneyInfo;
import com.lormevio.net.BaseRunnable;
import com.lormevio.utils.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 从服务器获取用户金额信息
 */
public class UserMoneyInfoRequest extends BaseRunnable {

    public UserMoneyInfoRequest(Context context, Handler handler, String requestUrl) {
        super(context, handler, requestUrl);
    }

    @Override
    protected HttpEntity buildEntity() throws UnsupportedEncodingException {

        ArrayList<NameValuePair> parameters = getBaseParams();
        parameters.add(new BasicNameValuePair("flag", "6"));
        Logger.log("UserMoneyInfoRunnable", "请求参数：" + parameters.toString());
        return new UrlEncodedFormEntity(parameters, "utf-8");
    }

    @Override
    protected void parseResponse(XmlPullParser parser, String retcode, String retmsg) throws XmlPullParserException, IOException {
        super.parseResponse(parser, retcode, retmsg);

        Handler handler = getHandler();
        if (!"0".equalsIgnoreCase(retcode)) {
            Message msg = handler.obtainMessage();
            msg.what = 109;
            msg.obj = retmsg;
            handler.sendMessage(msg);
            return;
        }

        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            // Parsing does not stop at the first row, so a reply with two rows posts two 176
            // messages, and a reply with none posts no message at all.
            if (event == XmlPullParser.START_TAG && "row".equals(name)) {
                UserMoneyInfo moneyInfo = new UserMoneyInfo();
                // Attribute names are read exactly as the server spells them, and any attribute
                // that is absent is stored as null.
                moneyInfo.setUserName(parser.getAttributeValue(null, "nickid"));
                moneyInfo.setUserMoney(parser.getAttributeValue(null, "usermoeny"));
                moneyInfo.setFrozenMoney(parser.getAttributeValue(null, "dongjie"));
                moneyInfo.setRedMoney(parser.getAttributeValue(null, "ipacketmoney"));
                moneyInfo.setIsDl(parser.getAttributeValue(null, "isagent"));
                moneyInfo.setVipMoney(parser.getAttributeValue(null, "vmoney"));

                // Message.obtain() leaves the target unset, but Handler.sendMessage sets it, so
                // the message still reaches this handler.
                Message msg = Message.obtain();
                msg.obj = moneyInfo;
                msg.what = 176;
                handler.sendMessage(msg);
            }
            event = parser.next();
        }
    }
}
