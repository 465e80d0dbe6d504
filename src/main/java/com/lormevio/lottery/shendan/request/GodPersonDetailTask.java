/*
 * Requests a user's profile and one page of orders, and posts results to the handler as the XML
 * reply is read. buildRequestEntity sends the user name, type, page number and page size as a
 * UTF-8 form. parseResponse walks every start tag: it posts the profile and the page info as soon
 * as their elements appear, and it collects row elements into one list that is posted at the end.
 * send stamps the query type into each message so that a handler serving both tabs can route it.
 */
package com.lormevio.lottery.shendan.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.OrderPageInfo;
import com.lormevio.lottery.shendan.data.MoreShendanItem;
import com.lormevio.lottery.shendan.data.GodPersonInfo;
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
 * A user's page: the user (what 169), then one page of the user's ongoing (type 0) or finished
 * (type 1) orders: the page info (18) and the rows (167, or 168 when loading more). An error code
 * posts 2, a failed connection 1. Every message carries the type in arg1.
 */
public class GodPersonDetailTask extends BaseRunnable {

    private int queryType;
    private String userName;
    private int pageNo;
    private int pageSize;
    /**
     * Chooses only the code of the final list message; the request itself is the same either way.
     */
    private boolean isLoadMore;

    public GodPersonDetailTask(Context context, Handler handler, String url, int queryType, String userName,
                               int pageNo, int pageSize, boolean isLoadMore) {
        super(context, handler, url);
        this.queryType = queryType;
        this.userName = userName;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.isLoadMore = isLoadMore;
    }

    @Override
    protected HttpEntity buildRequestEntity() throws UnsupportedEncodingException {
        // The base parameters come first, and the four added here follow them.
        List<NameValuePair> params = getBaseParams();
        params.add(new BasicNameValuePair("uname", userName));
        params.add(new BasicNameValuePair("type", String.valueOf(queryType)));
        params.add(new BasicNameValuePair("pn", String.valueOf(pageNo)));
        params.add(new BasicNameValuePair("ps", String.valueOf(pageSize)));
        return new UrlEncodedFormEntity(params, "utf-8");
    }

    @Override
    protected void parseResponse(XmlPullParser p, String code, String msg) throws XmlPullParserException, IOException {
        super.parseResponse(p, code, msg);
        // Any code other than "0", including null, is an error: msg is posted and no element is
        // read.
        if (!"0".equals(code)) {
            send(2, msg);
            return;
        }
        ArrayList<MoreShendanItem> list = new ArrayList<MoreShendanItem>();
        // Walks from the parser's current event to the end of the document and acts only on start
        // tags; end tags and text are skipped.
        for (int event = p.getEventType(); event != XmlPullParser.END_DOCUMENT; event = p.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if ("godDetail".equals(p.getName())) {
                GodPersonInfo info = new GodPersonInfo();
                info.setRealUid(p.getAttributeValue(null, "realUid"));
                info.setNickId(p.getAttributeValue(null, "nickid"));
                info.setImgUrl(p.getAttributeValue(null, "imgUrl"));
                info.setWinMoney(p.getAttributeValue(null, "winmoney"));
                info.setShootRate7(p.getAttributeValue(null, "shootrate7"));
                info.setShootRate15(p.getAttributeValue(null, "shootrate15"));
                info.setShootRate30(p.getAttributeValue(null, "shootrate30"));
                info.setReturnRate7(p.getAttributeValue(null, "returnrate7"));
                info.setReturnRate15(p.getAttributeValue(null, "returnrate15"));
                info.setReturnRate30(p.getAttributeValue(null, "returnrate30"));
                info.setSameUserFlag(p.getAttributeValue(null, "sameuser"));
                // The profile is posted as soon as its element is read, so it reaches the handler
                // before the order list does.
                send(169, info);
            } else if ("rows".equals(p.getName())) {
                OrderPageInfo page = new OrderPageInfo();
                // Each page attribute must be an integer; a missing or non-numeric one makes
                // Integer.parseInt throw NumberFormatException, which this method does not catch.
                page.setPageNo(Integer.parseInt(p.getAttributeValue(null, "pn")));
                page.setPageSize(Integer.parseInt(p.getAttributeValue(null, "ps")));
                page.setTotalPage(Integer.parseInt(p.getAttributeValue(null, "tp")));
                page.setTotalRecords(Integer.parseInt(p.getAttributeValue(null, "tr")));
                send(18, page);
            } else if ("row".equals(p.getName())) {
                MoreShendanItem order = new MoreShendanItem();
                order.setProjId(p.getAttributeValue(null, "projid"));
                order.setNickId(p.getAttributeValue(null, "nickid"));
                order.setEndTime(p.getAttributeValue(null, "endtime"));
                order.setTotalMoney(p.getAttributeValue(null, "tmoney"));
                order.setGuoguan(p.getAttributeValue(null, "guoguan"));
                order.setFollowNum(p.getAttributeValue(null, "follownums"));
                // Only six attributes are read, so the item's other fields stay null.
                list.add(order);
            }
        }
        // The list is posted even when no row was found, so an empty page still reaches the
        // handler.
        send(isLoadMore ? 168 : 167, list);
    }

    @Override
    protected void onFailure(String msg, Exception e) {
        // WHAT_NETWORK_ERROR comes from BaseRunnable; the query type still travels in arg1.
        send(WHAT_NETWORK_ERROR, msg);
    }

    private void send(int what, Object obj) {
        // Message.obtain takes a message from the system pool instead of allocating a new one each
        // time.
        Message m = Message.obtain();
        m.what = what;
        // Every message, error or not, carries the query type so the receiver knows which tab it
        // belongs to.
        m.arg1 = queryType;
        m.obj = obj;
        getHandler().sendMessage(m);
    }
}
