/*
 * Requests the handling-fee details for a recharge amount and parses them into an LDBankData. The
 * amount is sent as addmoney, and the pay type is translated into a verifycode field. In the
 * response, the alert tag supplies the rate and real money, row tags supply the bank cards and
 * userinfo supplies the holder. Results go to the constructor's handler: message 184 carries the
 * LDBankData with the pay type in arg2, or message 2 carries the server message when retcode is
 * not "0".
 */
package com.lormevio.lottery.recharge.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.BankInfo;
import com.lormevio.data.LDBankData;
import com.lormevio.net.BaseFormRequest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 充值金额的手续信息
 */
public class RechargeFeeRequest extends BaseFormRequest {

    private String amount;
    private String payType;

    public RechargeFeeRequest(Context context, Handler handler, String url, String money, String payType) {
        super(context, handler, url);
        this.amount = money;
        this.payType = payType;
    }

    @Override
    protected HttpEntity buildEntity() throws UnsupportedEncodingException {

        List<NameValuePair> params = getBaseParams();
        params.add(new BasicNameValuePair("addmoney", amount));
        // Pay type maps to verifycode as follows: 2 gives 0, 7 gives 2, 10 gives 3, 11 gives 4, 1
        // gives 5 and all gives all. Any other value, null included, sends no verifycode field.
        // For example, payType "10" posts addmoney plus verifycode=3.
        if ("2".equals(payType)) {
            params.add(new BasicNameValuePair("verifycode", "0"));
        } else if ("7".equals(payType)) {
            params.add(new BasicNameValuePair("verifycode", "2"));
        } else if ("10".equals(payType)) {
            params.add(new BasicNameValuePair("verifycode", "3"));
        } else if ("11".equals(payType)) {
            params.add(new BasicNameValuePair("verifycode", "4"));
        } else if ("1".equals(payType)) {
            params.add(new BasicNameValuePair("verifycode", "5"));
        } else if ("all".equals(payType)) {
            params.add(new BasicNameValuePair("verifycode", "all"));
        }
        return new UrlEncodedFormEntity(params, "utf-8");
    }

    @Override
    protected void parseResponse(XmlPullParser parser, String retCode, String retMsg) throws XmlPullParserException, IOException {
        super.parseResponse(parser, retCode, retMsg);
        if (!"0".equals(retCode)) {
            Message msg = Message.obtain();
            // This uses message code 2, unlike the 109 that the other requests here send for the
            // same non-zero retcode.
            msg.what = 2;
            msg.obj = retMsg;
            getHandler().sendMessage(msg);
            return;
        }
        int event = parser.getEventType();
        LDBankData ldBankData = new LDBankData();
        while (event != XmlPullParser.END_DOCUMENT) {

            String nodeName = parser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    if ("alert".equals(nodeName)) {
                        // trim() runs on the raw attribute, so a missing handrate throws
                        // NullPointerException and a non-numeric one throws NumberFormatException.
                        // Neither is caught here, so either one leaves parseResponse before any
                        // message is sent.
                        String rate = parser.getAttributeValue(null, "handrate").trim();
                        ldBankData.setRate(Double.parseDouble(rate));
                        ldBankData.setRealMoney(parser.getAttributeValue(null, "money"));
                    } else if ("row".equals(nodeName)) {
                        BankInfo info = new BankInfo();
                        info.setBankId(parser.getAttributeValue(null, "bankid"));
                        info.setBankName(parser.getAttributeValue(null, "bankname"));
                        info.setCardNo(parser.getAttributeValue(null, "cardno"));
                        info.setCardYypeName(parser.getAttributeValue(null, "cardtypename"));
                        info.setLinkImg(parser.getAttributeValue(null, "linkimg"));
                        info.setCardType(parser.getAttributeValue(null, "cardtype"));
                        info.setUserPayId(parser.getAttributeValue(null, "userpayid"));
                        info.setHasProtocol(parser.getAttributeValue(null, "hasProtocol"));
                        info.setMobile(parser.getAttributeValue(null, "mobile"));
                        ldBankData.addBankInfo(info);
                    } else if ("userinfo".equals(nodeName)) {
                        ldBankData.setUserName(parser.getAttributeValue(null, "realname"));
                        ldBankData.setUserId(parser.getAttributeValue(null, "idcard"));
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        Message msg = Message.obtain();
        msg.obj = ldBankData;
        try {
            // Numeric pay types travel back in arg2, so "10" gives 10. For "all" or null, parseInt
            // throws, the exception is swallowed and arg2 keeps the zero of a freshly obtained
            // Message. A 0 in arg2 can therefore come from pay type "0" or from a non-numeric one.
            msg.arg2 = Integer.parseInt(payType);
        } catch (NumberFormatException e) {
            // ignore
        }
        msg.what = 184;
        getHandler().sendMessage(msg);
    }

}
