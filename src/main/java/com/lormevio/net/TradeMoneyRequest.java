/*
 * Asks the server for the user's red-packet (红包) and wallet balances for one game and amount, then
 * splits the XML reply into several handler messages. createEntity sends the game id, the source
 * and the amount. While parseXml walks the reply it sends the balance (what 7), a pid (what 8) and
 * binding info (what 23) as each tag is met. After the walk it sends the collected PayRecord list
 * as what 64.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.BindingInfo;
import com.lormevio.data.PayRecord;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Class Name : TradeMoneyRequest
 * Description : 查询用户红包及钱包余额线程
 */
public class TradeMoneyRequest extends BaseFormRequest {

    private String gameId;
    private String money;

    /**
     * The arguments come in the order money, gameId, which is the reverse of the field order.
     */
    public TradeMoneyRequest(Context context, Handler handler, String baseUrl, String money, String gameId) {
        super(context, handler, baseUrl);
        this.gameId = gameId;
        this.money = money;
    }

    @Override
    protected HttpEntity createEntity() throws UnsupportedEncodingException {
        List<NameValuePair> dataList = getBaseParams();
        // All three trade_ fields are sent even when null. The source value comes from
        // SourceConfig.getSource().
        dataList.add(new BasicNameValuePair("trade_gameid", gameId));
        dataList.add(new BasicNameValuePair("trade_isource", SourceConfig.getSource()));
        dataList.add(new BasicNameValuePair("trade_imoney", money));
        return new UrlEncodedFormEntity(dataList, "utf-8");
    }

    @Override
    protected void parseXml(XmlPullParser parser, String code, String desc) throws XmlPullParserException, IOException {
        // The result code is not examined, so every reply is walked and always ends with the what
        // 64 message.
        super.parseXml(parser, code, desc);
        int eventType = parser.getEventType();
        String name = null;
        String value = null;
        ArrayList<PayRecord> arrayList = new ArrayList<PayRecord>();
        PayRecord payRecord = null;
        BindingInfo info = null;
        while (XmlPullParser.END_DOCUMENT != eventType) {
            name = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // For the usermoney tag, the balance comes from an attribute of the same name.
                    // When that attribute is missing, break leaves only the switch, so parsing
                    // goes on with the next event and no what 7 message is sent.
                    if ("usermoney".equals(name)) {
                        value = parser.getAttributeValue(null, "usermoney");
                        if (null == value) {
                            break;
                        }
                        Message msg = Message.obtain();
                        msg.what = 7;
                        msg.obj = value;
                        getHandler().sendMessage(msg);
                    } else if ("row".equals(name)) {
                        // Each row becomes a PayRecord and is kept for the final list, not sent on
                        // its own.
                        payRecord = new PayRecord();
                        payRecord.setId(parser.getAttributeValue(null, "cptid"));
                        payRecord.setName(parser.getAttributeValue(null, "crpname"));
                        payRecord.setMoney(parser.getAttributeValue(null, "irmoney"));
                        payRecord.setAvailableMoney(parser.getAttributeValue(null, "kymoney"));
                        payRecord.setDeadline(parser.getAttributeValue(null, "cddate"));
                        payRecord.setScale(parser.getAttributeValue(null, "scale"));
                        arrayList.add(payRecord);
                    } else if ("szc".equals(name)) {
                        final String pid = parser.getAttributeValue(null, "pid");
                        parser.getAttributeValue(null, "t");
                        // A pid is reported as what 8 only when it is non-empty.
                        if (!TextUtils.isEmpty(pid)) {
                            Message msg = Message.obtain();
                            msg.what = 8;
                            msg.obj = pid;
                            getHandler().sendMessage(msg);
                        }
                    } else if ("buycount".equals(name)) {
                        // The value passed to setBankcity is read from the buycount attribute of
                        // this tag, and the other three values come from the bind attributes.
                        final String mobbind = parser.getAttributeValue(null, "mobbind");
                        final String idcardbind = parser.getAttributeValue(null, "idcardbind");
                        final String bankcardbind = parser.getAttributeValue(null, "bankcardbind");
                        final String bankcity = parser.getAttributeValue(null, "buycount");
                        info = new BindingInfo();
                        info.setMobbind(mobbind);
                        info.setCard(bankcardbind);
                        info.setIdcard(idcardbind);
                        info.setBankcity(bankcity);

                        // One what 23 message is sent for each buycount tag, even when all its
                        // attributes are null.
                        Message msg = Message.obtain();
                        msg.what = 23;
                        msg.obj = info;
                        getHandler().sendMessage(msg);
                    }
                    break;
            }
            eventType = parser.next();
        }

        // Sent after END_DOCUMENT, so it follows any what 7, 8 or 23 messages. The list is empty
        // when the reply has no rows.
        Message msg = Message.obtain();
        msg.what = 64;
        msg.obj = arrayList;
        getHandler().sendMessage(msg);
    }

}
