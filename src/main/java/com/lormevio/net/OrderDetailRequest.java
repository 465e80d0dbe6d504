/*
 * Fetches the detail of one order and turns each row of the XML reply into a ZhBonusItem for the
 * UI handler. createEntity sends gid and tid. parseXml walks the whole reply and sends a single
 * message with what 55 that holds every parsed item.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.ZhBonusItem;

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
 * Class Name : OrderDetailRequest
 * Description : 订单详情请求类
 */
public class OrderDetailRequest extends BaseFormRequest {

    /**
     * zhId is never sent to the server. It is only stamped onto each parsed item so the UI can tie
     * rows back to the caller's id.
     */
    private String zhId;
    private String tid;
    private String gid;

    /**
     * The arguments come in the order zhId, gid, tid, which differs from the field order.
     */
    public OrderDetailRequest(Context context, Handler handler, String baseUrl, String zhId, String gid, String tid) {
        super(context, handler, baseUrl);
        this.zhId = zhId;
        this.gid = gid;
        this.tid = tid;
    }

    /**
     * Only gid and tid are added to the base parameters, and both are sent even when null or
     * empty.
     */
    @Override
    protected HttpEntity createEntity() throws UnsupportedEncodingException {
        List<NameValuePair> dataList = getBaseParams();

        dataList.add(new BasicNameValuePair("gid", this.gid));
        dataList.add(new BasicNameValuePair("tid", this.tid));

        return new UrlEncodedFormEntity(dataList, "utf-8");
    }

    @Override
    protected void parseXml(XmlPullParser parser, String code, String desc) throws XmlPullParserException, IOException {
        // The result code is not checked here, so the walk runs on every reply and sends the list
        // either way.
        super.parseXml(parser, code, desc);
        int eventType = parser.getEventType();
        String name = null;
        ArrayList<ZhBonusItem> arrayList = new ArrayList<ZhBonusItem>();
        ZhBonusItem zhBonusItem = null;
        while (XmlPullParser.END_DOCUMENT != eventType) {
            name = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("row".equals(name)) {
                        // The item's state comes from the istate attribute, while its zhId comes
                        // from the constructor, not from the XML.
                        zhBonusItem = new ZhBonusItem();
                        zhBonusItem.setMoney(parser.getAttributeValue(null, "money"));
                        zhBonusItem.setBonus(parser.getAttributeValue(null, "bonus"));
                        zhBonusItem.setCodes(parser.getAttributeValue(null, "codes"));
                        zhBonusItem.setZhId(zhId);
                        zhBonusItem.setState(parser.getAttributeValue(null, "istate"));
                        arrayList.add(zhBonusItem);
                    }
                    break;
            }
            eventType = parser.next();
        }

        // A single what 55 message is sent after END_DOCUMENT. Its list is empty when the reply
        // has no row tags.
        Message msg = Message.obtain();
        msg.what = 55;
        msg.obj = arrayList;
        getHandler().sendMessage(msg);
    }

}
