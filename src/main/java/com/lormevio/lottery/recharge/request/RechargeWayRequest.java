/*
 * Fetches the recharge methods available for an amount, plus the user's real-name details, and
 * delivers them as one RechargeRealNameData. When retcode is "0" it walks the XML: rechargeWay
 * tags become RechargeWay entries, item tags become bank-card entries built on the id-"1" way, and
 * userinfo fills a RealNameInfo. Each outcome sends one handler message: 182 with the data, or
 * 180, 181 or 183 with the server message for retcode "1", "2" or any other non-zero value.
 */
package com.lormevio.lottery.recharge.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.BankInfo;
import com.lormevio.lottery.recharge.data.RealNameInfo;
import com.lormevio.lottery.recharge.data.RechargeRealNameData;
import com.lormevio.lottery.recharge.data.RechargeWay;
import com.lormevio.net.BaseRunnable;
import com.lormevio.utils.Logger;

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

public class RechargeWayRequest extends BaseRunnable {

    private String amount;

    public RechargeWayRequest(Context context, Handler handler, String requestUrl, String money) {
        super(context, handler, requestUrl);
        this.amount = money;
    }

    @Override
    protected HttpEntity buildEntity() throws UnsupportedEncodingException {

        ArrayList<NameValuePair> parameters = getBaseParams();
        // Only the amount is added to the base parameters, and it is sent as given, with no check
        // on its format or range.
        parameters.add(new BasicNameValuePair("addmoney", amount));
        Logger.log("DoRechargeWayRunnable", "请求参数：" + parameters.toString());
        return new UrlEncodedFormEntity(parameters, "utf-8");
    }

    @Override
    protected void parseResponse(XmlPullParser parser, String retcode, String retmsg) throws XmlPullParserException, IOException {
        super.parseResponse(parser, retcode, retmsg);
        Handler handler = getHandler();
        // The checks run in this order so that "1" and "2" get their own message codes before the
        // general non-zero case catches every other value, null included.
        if ("1".equalsIgnoreCase(retcode)) {
            Message msg = handler.obtainMessage();
            msg.what = 180;
            msg.obj = retmsg;
            handler.sendMessage(msg);
            return;
        }
        if ("2".equalsIgnoreCase(retcode)) {
            Message msg = handler.obtainMessage();
            msg.what = 181;
            msg.obj = retmsg;
            handler.sendMessage(msg);
            return;
        }
        if (!"0".equalsIgnoreCase(retcode)) {
            Message msg = handler.obtainMessage();
            msg.what = 183;
            msg.obj = retmsg;
            handler.sendMessage(msg);
            return;
        }

        RechargeRealNameData realNameData = new RechargeRealNameData();
        int event = parser.getEventType();
        // the last listed way with id "1"; bank card items are copied from it
        RechargeWay payWay = null;
        String name;
        List<RechargeWay> rechargeWays = new ArrayList<>();
        while (event != XmlPullParser.END_DOCUMENT) {
            name = parser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    if ("userinfo".equals(name)) {
                        RealNameInfo realNameInfo = new RealNameInfo();
                        // A missing attribute is stored as null. If several userinfo tags appear,
                        // each one builds a new RealNameInfo and passes it to setRealNameInfo
                        // again.
                        realNameInfo.setRealName(parser.getAttributeValue(null, "realname"));
                        realNameInfo.setIdCard(parser.getAttributeValue(null, "idcard"));
                        realNameData.setRealNameInfo(realNameInfo);
                    } else if ("item".equals(name)) {
                        BankInfo bankInfo = new BankInfo();
                        bankInfo.setBankId(parser.getAttributeValue(null, "bankid"));
                        bankInfo.setBankName(parser.getAttributeValue(null, "bankname"));
                        bankInfo.setCardNo(parser.getAttributeValue(null, "cardno"));
                        bankInfo.setCardType(parser.getAttributeValue(null, "cardtype"));
                        bankInfo.setLinkImg(parser.getAttributeValue(null, "linkimg"));
                        bankInfo.setMobile(parser.getAttributeValue(null, "mobile"));
                        bankInfo.setAuthOk(parser.getAttributeValue(null, "authOk"));
                        RechargeWay bankCardPayWay;
                        // The template is whichever id-"1" way was read most recently before this
                        // item, so document order matters. An item that comes before every id-"1"
                        // way gets an empty RechargeWay with only the bank info set. For example,
                        // the tags rechargeWay id 3, rechargeWay id 1, item A, item B yield [way
                        // 3, copy of way 1 with A, copy of way 1 with B].
                        if (payWay != null) {
                            bankCardPayWay = (RechargeWay) payWay.clone();
                        } else {
                            bankCardPayWay = new RechargeWay();
                        }
                        // Each bank-card entry gets its own BankInfo and the bank-card flag, which
                        // set it apart from the plain ways in the same list.
                        bankCardPayWay.setBankInfo(bankInfo);
                        bankCardPayWay.setBankCard(true);
                        rechargeWays.add(bankCardPayWay);
                    } else if ("rechargeWay".equals(name)) {
                        RechargeWay rechargeWay = new RechargeWay();
                        rechargeWay.setId(parser.getAttributeValue(null, "id"));
                        rechargeWay.setName(parser.getAttributeValue(null, "name"));
                        rechargeWay.setRechargeType(parser.getAttributeValue(null, "rectype"));
                        rechargeWay.setLink(parser.getAttributeValue(null, "link"));
                        rechargeWay.setIsWeb(parser.getAttributeValue(null, "isWeb"));
                        rechargeWay.setIsSdk(parser.getAttributeValue(null, "sdk"));
                        rechargeWay.setAndroidHref(parser.getAttributeValue(null, "andriodHerf"));
                        rechargeWay.setAndroidBankId(parser.getAttributeValue(null, "andriod_bankid"));
                        rechargeWay.setRunWay(parser.getAttributeValue(null, "runway"));
                        rechargeWay.setOpenInApp(parser.getAttributeValue(null, "openInApp"));
                        rechargeWay.setMinRecharge(parser.getAttributeValue(null, "minRecharge"));
                        rechargeWay.setMaxRecharge(parser.getAttributeValue(null, "maxRecharge"));
                        rechargeWay.setLinkImg(parser.getAttributeValue(null, "linkimg"));
                        rechargeWay.setBanStatus(parser.getAttributeValue(null, "banStatus"));
                        rechargeWay.setBanContent(parser.getAttributeValue(null, "banContent"));
                        rechargeWay.setGateway(parser.getAttributeValue(null, "gateway"));
                        // The id-"1" way is never added to the list itself. It only serves as the
                        // template for later item tags, and a later id-"1" tag replaces it.
                        if (!"1".equalsIgnoreCase(rechargeWay.getId())) {
                            rechargeWays.add(rechargeWay);
                        } else {
                            payWay = rechargeWay;
                        }
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        // The list keeps document order and mixes plain ways with bank-card entries. With no
        // matching tags it is empty rather than null, and setRealNameInfo is never called if no
        // userinfo tag appeared.
        realNameData.setRechargeWays(rechargeWays);
        Message msg = Message.obtain();
        msg.obj = realNameData;
        msg.what = 182;
        handler.sendMessage(msg);
    }
}
