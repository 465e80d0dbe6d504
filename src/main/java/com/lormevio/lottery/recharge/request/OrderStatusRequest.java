/*
 * Asks the server whether a recharge order, identified by the applyId given at construction, has
 * succeeded, and reports one boolean to an OnRechargeOrderStatusCallback. A network failure, an
 * error code or a retcode other than "0" each report false. On success the first row tag decides,
 * and it reports true only when its value attribute is "1". The callback has to be set with
 * setStatusCallback before the request runs, or results are only logged.
 */
package com.lormevio.lottery.recharge.request;

import android.content.Context;
import android.os.Handler;

import com.lormevio.lottery.recharge.interfaces.OnRechargeOrderStatusCallback;
import com.lormevio.net.BaseFormRequest;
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
 * 充值订单状态查询
 */
public class OrderStatusRequest extends BaseFormRequest {

    private String applyId;
    private OnRechargeOrderStatusCallback statusCallback;

    public OrderStatusRequest(Context context, Handler handler, String requestUrl, String applyId) {
        super(context, handler, requestUrl);
        this.applyId = applyId;
    }

    public void setStatusCallback(OnRechargeOrderStatusCallback callback) {
        this.statusCallback = callback;
    }

    @Override
    protected HttpEntity buildEntity() throws UnsupportedEncodingException {

        // The order id is appended to the shared base parameters, and the whole set is sent
        // URL-encoded as UTF-8.
        ArrayList<NameValuePair> parameters = getBaseParams();
        parameters.add(new BasicNameValuePair("applyid", applyId));
        Logger.log("QueryOrderStatusRunnable", "请求参数：" + parameters.toString());
        return new UrlEncodedFormEntity(parameters, "utf-8");
    }

    @Override
    protected void onFailure(String msg, Exception e) {
        super.onFailure(msg, e);
        notifyResult(false);
    }

    @Override
    protected void onErrorCode(int errorCode) {
        super.onErrorCode(errorCode);
        notifyResult(false);
    }

    @Override
    protected void parseResponse(XmlPullParser parser, String retcode, String retmsg) throws XmlPullParserException, IOException {

        super.parseResponse(parser, retcode, retmsg);
        if ("0".equalsIgnoreCase(retcode)) {// 查询成功
            int event = parser.getEventType();
            // Only the first row tag is read, because the return after notifying ends the loop. A
            // successful response with no row tag reports nothing at all.
            while (XmlPullParser.END_DOCUMENT != event) {
                String name = parser.getName();
                if (event == XmlPullParser.START_TAG && "row".equals(name)) {
                    String value = parser.getAttributeValue(null, "value");
                    // A missing value attribute gives null, which does not equal "1" and so counts
                    // as not successful.
                    notifyResult("1".equalsIgnoreCase(value));
                    return;
                }
                event = parser.next();
            }
        } else {
            // 查询失败
            notifyResult(false);
        }
    }

    private void notifyResult(boolean success) {
        Logger.log("QueryOrderStatusRunnable", "充值订单状态查询结果：" + (success ? "成功" : "未成功"));
        if (statusCallback != null) {
            statusCallback.onRechargeOrderStatus(success);
        }
    }

}
