/*
 * Fetches one page of the detail of a chase-number (追号) plan and sends the XML reply to the UI
 * handler as several messages. createEntity sends tid, gid, flag and the paging fields. parseXml
 * rejects any code other than "0", then walks the reply. During the walk it sends paging info from
 * the rows tag and a title item from the titlerow tag as each is met. Finally it sends the list of
 * row items, and hasMore and flag together choose the Message.what of each message.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.PageInfo;
import com.lormevio.data.ZhDetailItem;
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

/**
 * Class Name : ZhItemDetailRequest
 * Description : 追号详情请求线程
 */
public class ZhItemDetailRequest extends BaseRunnable {

    /**
     * gid and tid identify the plan to the server. userId is not sent; it is copied onto every
     * parsed item.
     */
    private String gid;
    private String tid;
    private String pageNum;
    /**
     * flag is sent to the server and also selects the what codes. Only "44" and "45" map to codes;
     * any other value leaves the paging and has-more messages with a what that neither branch
     * sets.
     */
    private String flag;
    private String userId;
    /**
     * hasMore picks the final message. When true, the what depends on flag (57 or 80); when false,
     * the list always goes out as 56.
     */
    private boolean hasMore;

    public ZhItemDetailRequest(Context context, Handler handler, String baseUrl, String gid, String tid,
            String pageNum, boolean hasMore, String flag, String userId) {
        super(context, handler, baseUrl);
        this.gid = gid;
        this.tid = tid;
        this.pageNum = pageNum;
        this.hasMore = hasMore;
        this.flag = flag;
        this.userId = userId;
    }

    /**
     * Builds the POST body from the base parameters with a fixed page size of 10. Because of the
     * string concatenation, a null pageNum is sent as the text "null".
     */
    @Override
    protected HttpEntity createEntity() throws UnsupportedEncodingException {
        List<NameValuePair> pairs = getBaseParams();
        final String ps = 10 + "";
        pairs.add(new BasicNameValuePair("tid", tid));
        pairs.add(new BasicNameValuePair("gid", gid));
        pairs.add(new BasicNameValuePair("flag", this.flag));
        pairs.add(new BasicNameValuePair("ps", ps));
        pairs.add(new BasicNameValuePair("pn", "" + pageNum));
        // Logs the full parameter list under the tag DoGetZhItemDetailRunnable.
        Logger.d("DoGetZhItemDetailRunnable", "list : " + pairs.toString());

        return new UrlEncodedFormEntity(pairs, "UTF-8");
    }

    @Override
    protected void parseXml(XmlPullParser parser, String code, String desc) throws XmlPullParserException, IOException {
        super.parseXml(parser, code, desc);
        // Only code "0" counts as success. Anything else, including null or empty, sends what 24
        // with desc and code joined by a space, for example desc "失败" and code "1" give "失败 1",
        // and stops before any parsing.
        if (TextUtils.isEmpty(code) || !"0".equals(code)) {
            Message mess = Message.obtain();
            mess.what = 24;
            mess.obj = desc + " " + code;
            getHandler().sendMessage(mess);
            return;
        }
        int eventType = parser.getEventType();
        String name = null;
        ArrayList<ZhDetailItem> arrayList = new ArrayList<ZhDetailItem>();
        ZhDetailItem zhDetailItem = null;
        // A single title object is made up front and filled only by a titlerow tag. If the reply
        // has no titlerow, no what 3 message is sent.
        ZhDetailItem zhTitle = new ZhDetailItem();
        // One PageInfo is reused. If several rows tags appeared, each message would carry the same
        // object holding the latest values.
        PageInfo entity = new PageInfo();
        while (XmlPullParser.END_DOCUMENT != eventType) {
            name = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // Both setState and setOrderState read istate, so the two fields always hold
                    // the same value.
                    if ("row".equals(name)) { // 列表内容
                        Logger.d("DoGetZhItemDetailRunnable", "current type name=" + name);
                        zhDetailItem = new ZhDetailItem();
                        zhDetailItem.setZhId(parser.getAttributeValue(null, "czhid"));
                        zhDetailItem.setCodes(parser.getAttributeValue(null, "ccodes"));
                        zhDetailItem.setPeriodId(parser.getAttributeValue(null, "cperiodid"));
                        zhDetailItem.setCastDate(parser.getAttributeValue(null, "ccastdate"));
                        zhDetailItem.setAddDate(parser.getAttributeValue(null, "cadddate"));
                        zhDetailItem.setMoney(parser.getAttributeValue(null, "icmoney"));
                        zhDetailItem.setAwardCode(parser.getAttributeValue(null, "awardcode"));
                        zhDetailItem.setWinInfo(parser.getAttributeValue(null, "cwininfo"));
                        zhDetailItem.setTax(parser.getAttributeValue(null, "itax"));
                        zhDetailItem.setUserId(userId);
                        zhDetailItem.setState(parser.getAttributeValue(null, "istate"));
                        zhDetailItem.setJiesuan(parser.getAttributeValue(null, "ijiesuan"));
                        zhDetailItem.setOrderState(parser.getAttributeValue(null, "istate"));
                        zhDetailItem.setIsReturn(parser.getAttributeValue(null, "isreturn"));
                        zhDetailItem.setZhFlag(parser.getAttributeValue(null, "izhflag"));
                        zhDetailItem.setZhType(parser.getAttributeValue(null, "zhtype"));
                        zhDetailItem.setSelType(parser.getAttributeValue(null, "seltype"));
                        zhDetailItem.setSource(parser.getAttributeValue(null, "source"));
                        Logger.d("DoGetZhItemDetailRunnable",
                                "source:" + parser.getAttributeValue(null, "source"));
                        arrayList.add(zhDetailItem);
                    } else if ("rows".equals(name)) { // 分页
                        entity.setTotalPage(parser.getAttributeValue(null, "tp"));
                        entity.setTotalRecord(parser.getAttributeValue(null, "tr"));
                        entity.setPageSize(parser.getAttributeValue(null, "ps"));
                        entity.setPageNum(parser.getAttributeValue(null, "pn"));
                        entity.setYzqc(parser.getAttributeValue(null, "yzqc"));
                        entity.setTotal(parser.getAttributeValue(null, "total"));
                        entity.setIsNext(parser.getAttributeValue(null, "isnext"));

                        Message message = Message.obtain();
                        // flag "44" reports paging as what 58 and "45" as 81. A null flag throws
                        // NullPointerException here.
                        if (flag.equals("44")) {
                            message.what = 58;
                        } else if (flag.equals("45")) {
                            message.what = 81;
                        }
                        message.obj = entity;
                        getHandler().sendMessage(message); // 将页面的一次数据传到页面上去

                    } else if ("titlerow".equals(name)) { // 列表的标题部分
                        Logger.d("DoGetZhItemDetailRunnable", "current type name=" + name);
                        zhTitle.setZhId(parser.getAttributeValue(null, "czhid"));
                        zhTitle.setCodes(parser.getAttributeValue(null, "ccodes"));
                        zhTitle.setPeriodId(parser.getAttributeValue(null, "cperiodid"));
                        zhTitle.setCastDate(parser.getAttributeValue(null, "ccastdate"));
                        zhTitle.setAddDate(parser.getAttributeValue(null, "cadddate"));
                        zhTitle.setMoney(parser.getAttributeValue(null, "icmoney"));
                        zhTitle.setAwardCode(parser.getAttributeValue(null, "awardcode"));
                        zhTitle.setWinInfo(parser.getAttributeValue(null, "cwintitleinfo"));
                        zhTitle.setTax(parser.getAttributeValue(null, "itax"));
                        zhTitle.setUserId(userId);
                        zhTitle.setState(parser.getAttributeValue(null, "istate"));
                        zhTitle.setJiesuan(parser.getAttributeValue(null, "ijiesuan"));
                        zhTitle.setOrderState(parser.getAttributeValue(null, "istate"));
                        zhTitle.setIsReturn(parser.getAttributeValue(null, "isreturn"));
                        zhTitle.setZhFlag(parser.getAttributeValue(null, "izhflag"));
                        zhTitle.setZhType(parser.getAttributeValue(null, "zhtype"));
                        zhTitle.setSelType(parser.getAttributeValue(null, "seltype"));
                        zhTitle.setSource(parser.getAttributeValue(null, "source"));

                        // 停止原因判断
                        String result = parser.getAttributeValue(null, "reason");
                        Message message = Message.obtain();

                        message.what = 3;
                        Logger.d("DoGetZhItemDetailRunnable", "zhuihaostate:" + result);
                        // The reason code becomes a label: "0" becomes 进行中, "1" 已完成, "2" 中奖停止 and
                        // "3" 用户手动停止. For example, reason "2" sets the stop reason to 中奖停止. An
                        // empty or unknown code leaves the stop reason unset, but the title is
                        // still sent as what 3.
                        if (!TextUtils.isEmpty(result)) {
                            String resultString = null;
                            if ("0".equals(result)) { // 0-进行中
                                resultString = "进行中";
                            } else if ("1".equals(result)) { // 1-已完成
                                resultString = "已完成";
                            } else if ("2".equals(result)) { // 2-中奖停止
                                resultString = "中奖停止";
                            } else if ("3".equals(result)) { // 3-用户手动停止
                                resultString = "用户手动停止";
                            }
                            if (!TextUtils.isEmpty(resultString)) {
                                zhTitle.setStopReason(resultString);
                            }
                        }
                        message.obj = zhTitle;
                        getHandler().sendMessage(message); // 将页面的数据传到页面上去
                    }
                    break;
            }
            eventType = parser.next();
        }
        // The list is sent only after END_DOCUMENT, so it reaches the handler after the paging and
        // title messages. With hasMore true, flag "44" gives 57 and "45" gives 80.
        if (hasMore) {
            Message mess = Message.obtain();
            mess.obj = arrayList;
            if (flag.equals("44")) {
                mess.what = 57;
            } else if (flag.equals("45")) {
                mess.what = 80;
            }
            getHandler().sendMessage(mess);
        } else {
            // Without more pages, the list always goes out as what 56, whatever the flag.
            Message mess = Message.obtain();
            mess.what = 56;
            mess.obj = arrayList;
            getHandler().sendMessage(mess);
        }
    }

}
