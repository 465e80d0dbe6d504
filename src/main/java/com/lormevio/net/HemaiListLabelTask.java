/*
 * Searches HemaiRecord entries by a label, one page at a time, and posts the results to the
 * Handler. The request sends the label as find and the page as pn, in a UTF-8 form body with
 * explicit headers. When the flag is "0", every row tag becomes a HemaiRecord. A rows tag that
 * carries a page count sends a paging message at once, so that message reaches the Handler before
 * the record list. isRefresh chooses the code the list is sent under.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.lormevio.data.HemaiRecord;
import com.lormevio.utils.Logger;

/**
 * 合买记录按标签查找Runnable
 * 
 */
public class HemaiListLabelTask extends BaseFormRequest {
	private String labelName;
	private String pageNumber;
	/**
	 * Chooses the final message code: 32 when true, 31 when false.
	 */
	private boolean isRefresh;

	public HemaiListLabelTask(Context c, Handler h, String url,
			String label, String page, boolean isRefresh) {
		super(c, h, url);
		labelName = label;
		pageNumber = page;
		this.isRefresh = isRefresh;
	}

	
	@Override
	protected void setRequestHeaders(HttpUriRequest request) {
        // These four headers are set on every request; setHeader replaces any earlier header of
        // the same name.
        request.setHeader("encode", "utf-8");
        request.setHeader("Content-Language","en-CA");
        request.setHeader("Content-Type", "application/x-www-form-urlencoded");
        request.setHeader("Connection",	"Keep-Alive");
	}

	@Override
	protected HttpEntity buildRequestEntity() throws UnsupportedEncodingException {
		ArrayList<NameValuePair> nvp = getBaseParams();
		nvp.add(new BasicNameValuePair("find", labelName));
		nvp.add(new BasicNameValuePair("pn", pageNumber));

		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvp, "utf-8");
		// Replaces the entity's content type, which would otherwise carry a charset parameter,
		// with the bare form type.
		entity.setContentType("application/x-www-form-urlencoded");
		Logger.d("HemaiListLabelRunnable", "name=" + labelName);
		Logger.d("HemaiListLabelRunnable", "page=" + pageNumber);
		return entity;
	}

	@Override
	protected void parseResponse(XmlPullParser p, String flag, String errDesc)
			throws XmlPullParserException, IOException {
		super.parseResponse(p, flag, errDesc);
		// Any flag other than 0 sends code 1 with errDesc and skips parsing.
		if (!flag.equals("0")) {
			Message m = Message.obtain();
			m.what = 1;
			m.obj = errDesc;
			getHandler().sendMessage(m);
		} else { // 返回成功
			int evenType = p.getEventType();
			ArrayList<HemaiRecord> recordList = new ArrayList<HemaiRecord>();
			HemaiRecord hemaiRecord = null;
			while (true) {
				if (XmlPullParser.END_DOCUMENT == evenType) {
					break;
				}
				String tagName = p.getName();
				switch (evenType) {
				case XmlPullParser.START_TAG:
					if ("row".equals(tagName)) { //合买记录
						String gid = p.getAttributeValue(null, "gid");
						String hid = p.getAttributeValue(null, "hid");
						String nickId = p.getAttributeValue(null, "nickid");
						String money = p.getAttributeValue(null, "money");
						String lnum = p.getAttributeValue(null, "lnum");
						String pnum = p.getAttributeValue(null, "pnum");
						String aunum = p.getAttributeValue(null, "aunum");
						String iorder = p.getAttributeValue(null, "iorder");
						String jindu = p.getAttributeValue(null, "jindu");
						String views = p.getAttributeValue(null, "views");
						// A new record for each row tag, appended in document order and logged.
						hemaiRecord = new HemaiRecord();
						hemaiRecord.setGid(gid);
						hemaiRecord.setHid(hid);
						hemaiRecord.setNickId(nickId);
						hemaiRecord.setMoney(money);
						hemaiRecord.setLnum(lnum);
						hemaiRecord.setPnum(pnum);
						hemaiRecord.setAunum(aunum);
						hemaiRecord.setIorder(iorder);
						hemaiRecord.setJindu(jindu);
						hemaiRecord.setViews(views);
						recordList.add(hemaiRecord);
						Logger.i("HemaiListLabelRunnable", "hemai record:"+hemaiRecord.toString());
					} else if ("rows".equals(tagName)) { //总页数
						Logger.d("HemaiListLabelRunnable", "INFO");
						String tp =p.getAttributeValue(null, "tp");
						String pn =p.getAttributeValue(null, "pn");
						String total = p.getAttributeValue(null, "total");
						// Sent only when tp is present, with code 33. arg1 is tp as an int and obj
						// joins tp, pn and total with commas, e.g. 5, 1 and 48 give arg1 5 and obj
						// 5,1,48. An absent pn or total appears as null in that string.
						if (!TextUtils.isEmpty(tp)) {
							Logger.d("HemaiListLabelRunnable", "总页数:" +tp );
							Message msg = Message.obtain();
							msg.arg1 = Integer.parseInt(tp);
							msg.obj = tp+","+pn+","+total;
							msg.what = 33;
							getHandler().sendMessage(msg);
						}
					}
					break;
				}
				evenType = p.next();
			}
			// Sent after END_DOCUMENT even when no row tag was found; the list is then empty.
			Message msg = Message.obtain();
			msg.obj = recordList;
			if (isRefresh) {
				msg.what = 32;
			} else {
				msg.what = 31;
			}
			getHandler().sendMessage(msg);
		}
	}
}
