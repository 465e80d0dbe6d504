/*
 * Fetches one page of order items and reports the parsed result to a Handler. The request body is
 * the base parameters plus page number, page size and oflag, form-encoded as UTF-8. When the
 * response code is not "0", the server message goes out as what 6. Otherwise the XML is walked
 * once: a rows tag posts an OrderPageInfo as what 18 as soon as it is seen, each row tag adds a
 * MoreShendanItem, and at the end the whole list goes out as 168 or 167.
 */
package com.lormevio.lottery.shendan.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.OrderPageInfo;
import com.lormevio.lottery.shendan.data.MoreShendanItem;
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

public class GodOrderListRequest extends BaseRunnable {

    private int pageNo;

    private int pageSize;

    private int oflag;

    /**
     * Changes only the what code of the result message (168 instead of 167); it is not sent to the
     * server.
     */
    private boolean isFollowList;

    public GodOrderListRequest(Context context, Handler handler, String url, int oflag, int pageNo, int pageSize,
            boolean isFollowList) {
        super(context, handler, url);
        this.oflag = oflag;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.isFollowList = isFollowList;
    }

    @Override
    protected HttpEntity buildRequestEntity() throws UnsupportedEncodingException {
        // Base parameters from BaseRunnable plus pn, ps and oflag, all sent as decimal strings.
        final List<NameValuePair> entityList = getBaseParams();
        entityList.add(new BasicNameValuePair("pn", String.valueOf(pageNo)));
        entityList.add(new BasicNameValuePair("ps", String.valueOf(pageSize)));
        entityList.add(new BasicNameValuePair("oflag", String.valueOf(oflag)));
        Logger.debug("GodOrderListRunnable", "请求参数：" + entityList.toString());
        return new UrlEncodedFormEntity(entityList, "utf-8");
    }

    @Override
    protected void parseResponse(XmlPullParser xmlParser, String code, String msg) throws XmlPullParserException, IOException {
        // The superclass hook runs first; this method then branches on the code it was handed.
        super.parseResponse(xmlParser, code, msg);
        if (!"0".equals(code)) {
            Message message = Message.obtain();
            message.obj = msg;
            message.what = 6;
            getHandler().sendMessage(message);
        } else {
            List<MoreShendanItem> list = new ArrayList<MoreShendanItem>();
            // Walks from the current event to END_DOCUMENT; only START_TAG events are inspected,
            // and other events just advance.
            int eventType = xmlParser.getEventType();
            MoreShendanItem godOrderInfo = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {//文档结束
                String tagName = xmlParser.getName();

                switch (eventType) {
                    //标签开始符的类型
                    case XmlPullParser.START_TAG:
                        if ("rows".equals(tagName)) {
                            OrderPageInfo pageInfo = new OrderPageInfo();
                            //当前页码
                            pageInfo.setPageNo(Integer.valueOf(xmlParser.getAttributeValue(null, "pn")));
                            //当前页最大数量
                            pageInfo.setPageSize(Integer.valueOf(xmlParser.getAttributeValue(null, "ps")).intValue());
                            //总页数
                            pageInfo.setTotalPage(Integer.valueOf(xmlParser.getAttributeValue(null, "tp")).intValue());
                            //总条目数
                            pageInfo.setTotalRecords(Integer.valueOf(xmlParser.getAttributeValue(null, "tr")).intValue());
                            Logger.debug("GodOrderListRunnable", "分页数据：" + pageInfo.toString());
                            // Posted on its own and before the list message, so the handler
                            // receives paging info first.
                            Message msgPage = Message.obtain();
                            msgPage.what = 18;
                            msgPage.obj = pageInfo;
                            getHandler().sendMessage(msgPage);
                        } else if ("row".equals(tagName)) {
                            //获取标签属性的值
                            godOrderInfo = new MoreShendanItem();
                            // Attributes are stored as raw strings; one missing from the row gives
                            // null for that field.
                            godOrderInfo.setNickId(xmlParser.getAttributeValue(null, "nickid"));// 昵称
                            godOrderInfo.setUserPhoto(xmlParser.getAttributeValue(null, "userphoto"));//用户头像路径
                            godOrderInfo.setProjId(xmlParser.getAttributeValue(null, "projid"));//方案编号
                            godOrderInfo.setEndTime(xmlParser.getAttributeValue(null, "endtime"));//截止时间
                            godOrderInfo.setTotalMoney(xmlParser.getAttributeValue(null, "tmoney"));//方案金额
                            godOrderInfo.setUnitMoney(xmlParser.getAttributeValue(null, "mintmoney"));//每份金额
                            godOrderInfo.setWinRate(xmlParser.getAttributeValue(null, "wrate"));//方案盈利率
                            godOrderInfo.setMatchNum(xmlParser.getAttributeValue(null, "matchnum"));//方案场次
                            godOrderInfo.setGuoguan(xmlParser.getAttributeValue(null, "guoguan"));//方案过关方式
                            godOrderInfo.setFollowNum(xmlParser.getAttributeValue(null, "follownums"));//跟单人数
                            godOrderInfo.setProjAllNum(xmlParser.getAttributeValue(null, "projallnum"));//该大神发起跟单方案数
                            godOrderInfo.setProjRedNum(xmlParser.getAttributeValue(null, "projrednum"));//该大神跟单中出的方案数
                            godOrderInfo.setPredictRate(xmlParser.getAttributeValue(null, "yczs"));// 大神的预测比例
                            list.add(godOrderInfo);
                        }
                        break;
                }
                eventType = xmlParser.next();//进入下一个元素并触发相应事件
            }
            // Sent even when no row tags matched, so the handler can receive an empty list.
            Message msgPostTopics = Message.obtain();
            if (isFollowList) {
                msgPostTopics.what = 168;
            } else {
                msgPostTopics.what = 167;
            }
            msgPostTopics.obj = list;
            getHandler().sendMessage(msgPostTopics);
        }
    }
}
