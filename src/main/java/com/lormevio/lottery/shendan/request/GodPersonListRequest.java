/*
 * Requests a list of person records filtered by flag and reports the result to a Handler. The body
 * is the base parameters plus flag, form-encoded as UTF-8. A non-"0" response code posts the
 * server message as what 6. Otherwise each row start tag becomes a GodPersonInfo built from its
 * attributes, and the finished list is posted as what 167.
 */
package com.lormevio.lottery.shendan.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.lottery.shendan.data.GodPersonInfo;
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

public class GodPersonListRequest extends BaseRunnable {

    /**
     * Sent as the "flag" form field; this request has no paging parameters.
     */
    private int flag;

    public GodPersonListRequest(Context context, Handler handler, String url, int flag) {
        super(context, handler, url);
        this.flag = flag;
    }

    @Override
    protected HttpEntity buildRequestEntity() throws UnsupportedEncodingException {
        final List<NameValuePair> entityList = getBaseParams();
        entityList.add(new BasicNameValuePair("flag", String.valueOf(flag)));
        Logger.debug("GodListClassifyDetailRunnable", "请求参数：" + entityList.toString());
        return new UrlEncodedFormEntity(entityList, "utf-8");
    }

    @Override
    protected void parseResponse(XmlPullParser xmlParser, String code, String msg) throws XmlPullParserException, IOException {
        // The superclass hook runs first; the branch below only decides which message to post.
        super.parseResponse(xmlParser, code, msg);
        if (!"0".equals(code)) {
            Message message = Message.obtain();
            message.obj = msg;
            message.what = 6;
            getHandler().sendMessage(message);
        } else {
            List<GodPersonInfo> list = new ArrayList<GodPersonInfo>();
            int eventType = xmlParser.getEventType();
            GodPersonInfo godInfo = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {//文档结束
                // getName gives null for non-tag events such as text, so the equals check below is
                // false for them.
                String tagName = xmlParser.getName();

                switch (eventType) {
                    //标签开始符的类型
                    case XmlPullParser.START_TAG:
                        // Only row tags are collected; container or other tags are passed over
                        // without effect.
                        if ("row".equals(tagName)) {
                            //获取标签属性的值
                            godInfo = new GodPersonInfo();
                            // Each field is read as a raw string by exact attribute name; a name
                            // that is not in the row leaves that field null.
                            godInfo.setRealUid(xmlParser.getAttributeValue(null, "realuid"));//用户编号
                            godInfo.setNickId(xmlParser.getAttributeValue(null, "nickid"));//昵称
                            godInfo.setUserPhoto(xmlParser.getAttributeValue(null, "userphoto"));//用户头像路径
                            godInfo.setProjAllNum(xmlParser.getAttributeValue(null, "projallnum"));//发起方案
                            godInfo.setProjRedNum(xmlParser.getAttributeValue(null, "projrednum"));//方案中奖数
                            godInfo.setShootRate(xmlParser.getAttributeValue(null, "shootrate"));//命中率
                            godInfo.setBuyMoney(xmlParser.getAttributeValue(null, "buymonry"));//购买金额
                            godInfo.setWinMoney(xmlParser.getAttributeValue(null, "winmoney"));//中奖金额
                            godInfo.setReturnRate(xmlParser.getAttributeValue(null, "returnrate"));//回报率
                            godInfo.setUnfinishNum(xmlParser.getAttributeValue(null, "unfinishnum"));//未完成方案数
                            godInfo.setFollowUsers(xmlParser.getAttributeValue(null, "followusers"));//跟单用户
                            godInfo.setFollowMoney(xmlParser.getAttributeValue(null, "followmoney"));//跟单金额
                            godInfo.setContinueRedNum(xmlParser.getAttributeValue(null, "continurednum"));// 连红数
                            list.add(godInfo);
                        }
                        break;
                }
                eventType = xmlParser.next();//进入下一个元素并触发相应事件
            }
            // Always what 167, possibly with an empty list, since the list is created before
            // parsing starts.
            Message msgPostTopics = Message.obtain();
            msgPostTopics.what = 167;
            msgPostTopics.obj = list;
            getHandler().sendMessage(msgPostTopics);
        }
    }
}
