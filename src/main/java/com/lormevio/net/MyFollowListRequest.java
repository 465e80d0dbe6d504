/*
 * Requests one page of the user's follow (跟单) list and turns the XML reply into WodedingzhiData
 * objects for the UI handler. createEntity builds the form body from the base parameters plus the
 * optional filters and paging fields. parseXml first handles a non-zero result code, then walks
 * the rows. It reports page totals as soon as the rows tag is met and sends the whole list once
 * the document ends. The UI tells the outcomes apart by Message.what: 33 carries paging data, 176
 * carries the list and 63 carries an error text.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.WodedingzhiData;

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
 * Class Name : MyFollowListRequest
 * Description : 我的关注；跟单列表请求线程
 */
public class MyFollowListRequest extends BaseFormRequest {

    private String newValue;
    private String gid;
    private String pageNum;

    /**
     * The parameter order is gid, newValue, pageNum, which differs from the field order; callers
     * must pass the arguments in that order.
     */
    public MyFollowListRequest(Context context, Handler handler, String baseUrl, String gid, String newValue,
            String pageNum) {
        super(context, handler, baseUrl);
        this.newValue = newValue;
        this.gid = gid;
        this.pageNum = pageNum;
    }

    /**
     * Builds the POST body from the shared base parameters, then appends this request's fields and
     * encodes them as UTF-8 form data.
     */
    @Override
    protected HttpEntity createEntity() throws UnsupportedEncodingException {
        List<NameValuePair> pairs = getBaseParams();
        // The page size is fixed at 10 rows and sent as the text "10".
        final String pageSize = 10 + "";
        // gid and newValue are optional filters: a null or empty value leaves the pair out of the
        // body, while pn, ps, flag and qtype are always sent.
        if (!TextUtils.isEmpty(this.gid)) {
            pairs.add(new BasicNameValuePair("gid", this.gid));
        }
        if (!TextUtils.isEmpty(this.newValue)) {
            pairs.add(new BasicNameValuePair("newValue", this.newValue));
        }

        pairs.add(new BasicNameValuePair("ps", pageSize));
        pairs.add(new BasicNameValuePair("pn", this.pageNum));
        // flag is fixed at "12" and qtype at "0" for this list.
        pairs.add(new BasicNameValuePair("flag", "12"));
        pairs.add(new BasicNameValuePair("qtype", 0 + ""));
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, "utf-8");
        entity.setContentType("application/x-www-form-urlencoded");
        return entity;
    }

    /**
     * Messages reach the handler in the order the tags appear, and the list message comes last.
     */
    @Override
    protected void parseXml(XmlPullParser parser, String code, String desc) throws XmlPullParserException, IOException {
        super.parseXml(parser, code, desc);
        String name = null;
        WodedingzhiData wdzData = null;
        ArrayList<WodedingzhiData> arrayList = new ArrayList<WodedingzhiData>();
        // A non-empty code other than "0" stops parsing. For example, code "2000" sends what 176
        // with an empty list, the same what as a successful reply, so the UI shows no rows. Any
        // other code sends what 63 with the desc text. A null or empty code is treated as success
        // and the rows are parsed.
        if (!TextUtils.isEmpty(code) && !code.equals("0")) {
            Message msg = Message.obtain();
            if (code.equals("2000")) {
                msg.what = 176;
                msg.obj = arrayList;
            } else {
                msg.what = 63;
                msg.obj = desc;
            }
            getHandler().sendMessage(msg);
            return;
        }
        int eventType = parser.getEventType();
        while (XmlPullParser.END_DOCUMENT != eventType) {
            // getName returns null for events that are not tags, which is harmless because only
            // START_TAG is handled.
            name = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:

                    if ("row".equals(name)) {
                        // A new object is made for each row, so the list entries never share
                        // state, and a missing attribute is stored as null.
                        wdzData = new WodedingzhiData();
                        wdzData.setRec(parser.getAttributeValue(null, "rec"));
                        wdzData.setNickId(parser.getAttributeValue(null, "nickid"));
                        wdzData.setGameId(parser.getAttributeValue(null, "gameid"));
                        wdzData.setOwner(parser.getAttributeValue(null, "owner"));
                        wdzData.setState(parser.getAttributeValue(null, "state"));
                        wdzData.setLimit(parser.getAttributeValue(null, "limit"));
                        wdzData.setMinMoney(parser.getAttributeValue(null, "minmoney"));
                        wdzData.setMaxMoney(parser.getAttributeValue(null, "maxmoney"));
                        wdzData.setAddDate(parser.getAttributeValue(null, "adddate"));
                        wdzData.setbMoney(parser.getAttributeValue(null, "bmoney"));
                        wdzData.setNums(parser.getAttributeValue(null, "nums"));
                        wdzData.settMoney(parser.getAttributeValue(null, "tmoney"));
                        wdzData.setiType(parser.getAttributeValue(null, "itype"));
                        wdzData.setRate(parser.getAttributeValue(null, "rate"));
                        wdzData.setBuy(parser.getAttributeValue(null, "buy"));
                        wdzData.setItimes(parser.getAttributeValue(null, "itimes"));
                        wdzData.setOpTime(parser.getAttributeValue(null, "optime"));
                        arrayList.add(wdzData);

                    } else if ("rows".equals(name)) {
                        // The paging attributes are read from the rows tag. This message is sent
                        // while the walk is still running, so it reaches the handler before the
                        // final list.
                        final String totalPage = parser.getAttributeValue(null, "tp");
                        final String pageNum = parser.getAttributeValue(null, "pn");
                        final String totalRecord = parser.getAttributeValue(null, "tr");
                        // Paging is reported only when tp is non-empty. For example, tp="3",
                        // pn="1" and tr="25" give arg1 3 and obj "3,1,25". A non-numeric tp throws
                        // NumberFormatException out of this method.
                        if (!TextUtils.isEmpty(totalPage)) {
                            Message msg = Message.obtain();
                            msg.arg1 = Integer.parseInt(totalPage);
                            msg.obj = totalPage + "," + pageNum + "," + totalRecord;
                            msg.what = 33;
                            getHandler().sendMessage(msg);
                        }
                    }
                    break;
            }
            eventType = parser.next();
        }
        // After END_DOCUMENT the collected rows go out as what 176. This also happens when no row
        // was found, and the list is then empty.
        Message msg = Message.obtain();
        msg.obj = arrayList;
        msg.what = 176;
        getHandler().sendMessage(msg);
    }

}
