/*
 * Requests one page of the user's chase-number (追号) list for a time range and sends the parsed
 * ZhListItem rows to the UI handler. createEntity adds paging, the optional query type and the
 * start and end times from Utility.getTimeRange. parseXml reports a non-zero code as what 2 but
 * still walks the reply. It sends paging info as what 18 when the rows tag is met, then the list
 * as what 19 or 11 depending on isFinish. The type value is echoed in arg1 of the paging and list
 * messages so the receiver knows which load they answer.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.OrderPageInfo;
import com.lormevio.data.ZhListItem;
import com.lormevio.utils.Utility;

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
 * Class Name : ZhListRequest
 * Description : 获取追号列表请求线程
 */
public class ZhListRequest extends BaseFormRequest {

    /**
     * isFinish only selects the what of the final list message: 19 when true, 11 when false.
     */
    private boolean isFinish = false;
    private String pageNum;
    private String flag;
    private String queryType;
    /**
     * 这个字段为传过来的参数，确定当前是在哪个拉取数据的线程中
     */
    private int type;

    /**
     * The arguments come in the order isFinish, type, pageNum, flag, queryType.
     */
    public ZhListRequest(Context context, Handler handler, String baseUrl, boolean isFinish, int type, String pageNum,
            String flag, String queryType) {
        super(context, handler, baseUrl);
        this.isFinish = isFinish;
        this.type = type;
        this.pageNum = pageNum;
        this.flag = flag;
        this.queryType = queryType;
    }

    @Override
    protected HttpEntity createEntity() throws UnsupportedEncodingException {
        // The page size is fixed at 10. The time range array is read at index 0 for stime and
        // index 1 for etime.
        final String ps = 10 + "";
        final String[] timeArr = Utility.getTimeRange();
        List<NameValuePair> dList = getBaseParams();

        // qtype is sent only when queryType is non-empty. pn and flag are always sent, and a null
        // value becomes the text "null" through the concatenation.
        if (!TextUtils.isEmpty(queryType)) {
            dList.add(new BasicNameValuePair("qtype", queryType + ""));
        }
        dList.add(new BasicNameValuePair("pn", pageNum + ""));
        dList.add(new BasicNameValuePair("flag", flag + ""));
        dList.add(new BasicNameValuePair("ps", ps));
        dList.add(new BasicNameValuePair("stime", timeArr[0]));
        dList.add(new BasicNameValuePair("etime", timeArr[1]));

        return new UrlEncodedFormEntity(dList, "utf-8");
    }

    @Override
    protected void parseXml(XmlPullParser parser, String code, String desc) throws XmlPullParserException, IOException {
        super.parseXml(parser, code, desc);
        // A non-empty code other than "0" sends what 2 with code and desc joined by a comma, for
        // example code "5" and desc "err" give "5,err". Parsing does not stop here, so the paging
        // and list messages may follow.
        if (!TextUtils.isEmpty(code) && !code.equals("0")) {
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = code + "," + desc;

            getHandler().sendMessage(msg);
        }
        int eventType = parser.getEventType();
        String name = null;
        ArrayList<ZhListItem> listItems = new ArrayList<ZhListItem>();
        ZhListItem zhListItem = null;
        while (XmlPullParser.END_DOCUMENT != eventType) {
            name = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // Integer.valueOf is applied to pn, tp and tr. A missing (null) or non-numeric
                    // attribute throws NumberFormatException out of this method, and then no list
                    // message is sent.
                    if ("rows".equals(name)) {
                        final String totalRecord = parser.getAttributeValue(null, "tr");
                        final String totalPage = parser.getAttributeValue(null, "tp");
                        final String page = parser.getAttributeValue(null, "pn");
                        OrderPageInfo pageInfo = new OrderPageInfo();
                        pageInfo.setPageNum(Integer.valueOf(page));
                        pageInfo.setTotalPage(Integer.valueOf(totalPage));
                        pageInfo.setTotalRecord(Integer.valueOf(totalRecord));
                        // what 18 carries the page info, with arg1 set to type so the receiver can
                        // match it to its request.
                        Message msg = Message.obtain();
                        msg.what = 18;
                        msg.obj = pageInfo;
                        msg.arg1 = type;
                        getHandler().sendMessage(msg);
                    } else if ("row".equals(name)) {
                        // Every attribute of the row is copied into a new ZhListItem without
                        // checks, so missing attributes are stored as null.
                        final String gid = parser.getAttributeValue(null, "gid");
                        final String zhid = parser.getAttributeValue(null, "zhid");
                        final String pnums = parser.getAttributeValue(null, "pnums");
                        final String finish = parser.getAttributeValue(null, "finish");
                        final String tmoney = parser.getAttributeValue(null, "tmoney");
                        final String adddate = parser.getAttributeValue(null, "adddate");
                        final String success = parser.getAttributeValue(null, "success");
                        final String bonus = parser.getAttributeValue(null, "bonus");
                        final String casts = parser.getAttributeValue(null, "casts");
                        final String reason = parser.getAttributeValue(null, "reason");
                        final String failure = parser.getAttributeValue(null, "failure");
                        final String zhflag = parser.getAttributeValue(null, "zhflag");
                        final String zhtype = parser.getAttributeValue(null, "zhtype");
                        final String detailid = parser.getAttributeValue(null, "detailid");

                        zhListItem = new ZhListItem();
                        zhListItem.setGid(gid);
                        zhListItem.setZhId(zhid);
                        zhListItem.setPeriodNums(pnums);
                        zhListItem.setFinish(finish);
                        zhListItem.setTotalMoney(tmoney);
                        zhListItem.setAddDate(adddate);
                        zhListItem.setBonus(bonus);
                        zhListItem.setSuccess(success);
                        zhListItem.setCasts(casts);
                        zhListItem.setReason(reason);
                        zhListItem.setFailure(failure);
                        zhListItem.setZhFlag(zhflag);
                        zhListItem.setZhType(zhtype);
                        zhListItem.setDetailId(detailid);
                        listItems.add(zhListItem);
                    }
                    break;
            }
            eventType = parser.next();
        }

        // After END_DOCUMENT the list goes out with arg1 = type. It is empty when no row was
        // found.
        Message msg = Message.obtain();
        msg.obj = listItems;
        msg.arg1 = type;
        if (isFinish) {
            msg.what = 19;
        } else {
            msg.what = 11;
        }
        getHandler().sendMessage(msg);
    }

}
