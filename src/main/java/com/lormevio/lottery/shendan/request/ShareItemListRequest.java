/*
 * Requests the share items for one hid and reports the parsed result to a Handler. The body is the
 * base parameters plus hid, form-encoded as UTF-8. A non-"0" response code posts the server
 * message as what 6. On success the XML is walked once: a shareItems start tag creates the list,
 * each shareItem start tag appends a MoreShendanItem built from its attributes, and the result is
 * posted when the document ends.
 */
package com.lormevio.lottery.shendan.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.lottery.shendan.data.MoreShendanItem;
import com.lormevio.net.BaseRunnable;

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
 * Success posts what 176 with the list (or null); an error posts 6 with the server's message.
 */
public class ShareItemListRequest extends BaseRunnable {

    /**
     * Sent unchanged as the "hid" form field.
     */
    private String hid;

    public ShareItemListRequest(Context context, Handler handler, String url, String hid) {
        super(context, handler, url);
        this.hid = hid;
    }

    @Override
    protected HttpEntity buildRequestEntity() throws UnsupportedEncodingException {
        final List<NameValuePair> entityList = getBaseParams();
        entityList.add(new BasicNameValuePair("hid", hid));
        return new UrlEncodedFormEntity(entityList, "utf-8");
    }

    @Override
    protected void parseResponse(XmlPullParser xmlParser, String code, String msg) throws XmlPullParserException, IOException {
        super.parseResponse(xmlParser, code, msg);
        if (!"0".equals(code)) {
            Message message = Message.obtain();
            message.obj = msg;
            message.what = 6;
            getHandler().sendMessage(message);
        } else {
            // Stays null until a shareItems start tag appears; if that tag appears again, a new
            // list replaces the old one and the items collected before are dropped.
            List<MoreShendanItem> list = null;
            int eventType = xmlParser.getEventType();
            MoreShendanItem godOrderInfo = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {//文档结束
                // getName gives null for non-tag events, so neither tag check matches them.
                String tagName = xmlParser.getName();

                switch (eventType) {
                    //标签开始符的类型
                    case XmlPullParser.START_TAG:
                        if ("shareItems".equals(tagName)) {
                            list = new ArrayList<MoreShendanItem>();
                        } else if ("shareItem".equals(tagName)) {
                            //获取标签属性的值
                            godOrderInfo = new MoreShendanItem();
                            // Attribute names differ from GodOrderListRequest for some shared
                            // setters: unit money comes from "averageMoney", match count from
                            // "matchNum" and follow count from "usernum".
                            godOrderInfo.setRealUid(xmlParser.getAttributeValue(null, "realUid"));
                            godOrderInfo.setProjId(xmlParser.getAttributeValue(null, "projid"));
                            godOrderInfo.setEndTime(xmlParser.getAttributeValue(null, "endtime"));
                            godOrderInfo.setTotalMoney(xmlParser.getAttributeValue(null, "tmoney"));
                            godOrderInfo.setUnitMoney(xmlParser.getAttributeValue(null, "averageMoney"));
                            godOrderInfo.setWinRate(xmlParser.getAttributeValue(null, "wrate"));
                            godOrderInfo.setMatchNum(xmlParser.getAttributeValue(null, "matchNum"));
                            godOrderInfo.setGuoguan(xmlParser.getAttributeValue(null, "guoguan"));
                            godOrderInfo.setFollowNum(xmlParser.getAttributeValue(null, "usernum"));
                            godOrderInfo.setNickId(xmlParser.getAttributeValue(null, "nickid"));// 昵称
                            godOrderInfo.setNickId(xmlParser.getAttributeValue(null, "nickid"));// 昵称
                            godOrderInfo.setPredictRate(xmlParser.getAttributeValue(null, "yczs"));// 大神的预测比例
                            list.add(godOrderInfo);
                        }
                        break;
                }
                eventType = xmlParser.next();//进入下一个元素并触发相应事件
            }
            // Posted once after the whole document is read, carrying whatever the list holds at
            // that point.
            Message msgPostTopics = Message.obtain();
            msgPostTopics.obj = list;
            msgPostTopics.what = 176;
            getHandler().sendMessage(msgPostTopics);
        }
    }
}
