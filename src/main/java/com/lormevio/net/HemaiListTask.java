/*
 * Loads a list of HemaiRecord entries from the given URL and posts it to the Handler; this class
 * adds no form fields of its own. Its headers match those of the label search request. When the
 * flag is "0", each row tag becomes one record, and the whole list goes out under code 176 once
 * the document ends.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.methods.HttpUriRequest;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.lormevio.data.HemaiRecord;

/**
 * 合买列表
 * 
 */
public class HemaiListTask extends BaseFormRequest {

	public HemaiListTask(Context context, Handler handler, String url) {
		super(context, handler, url);
	}

	@Override
	protected void setRequestHeaders(HttpUriRequest request) {
		request.setHeader("encode", "utf-8");
		request.setHeader("Content-Language", "en-CA");
		request.setHeader("Content-Type", "application/x-www-form-urlencoded");
		request.setHeader("Connection", "Keep-Alive");
	}

	@Override
	protected void parseResponse(XmlPullParser p, String flag, String errDesc)
			throws XmlPullParserException, IOException {
		super.parseResponse(p, flag, errDesc);
		// Any flag other than 0 sends code 1 with errDesc; the body is not parsed.
		if (!flag.equals("0")) {
			Message m = Message.obtain();
			m.what = 1;
			m.obj = errDesc;
			getHandler().sendMessage(m);
		} else { // 返回成功
			int evenType = p.getEventType();
			ArrayList<HemaiRecord> recordList = new ArrayList<HemaiRecord>();
			while (true) {
				if (XmlPullParser.END_DOCUMENT == evenType) {
					break;
				}
				String tagName = p.getName();
				switch (evenType) {
				case XmlPullParser.START_TAG:
					if ("row".equals(tagName)) { // 合买记录
						// Attributes are copied as strings without checks; an absent attribute is
						// stored as null.
						HemaiRecord hemaiRecord = null;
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
					}
					break;
				}
				evenType = p.next();
			}
			// Sent once on success, with an empty list when no row tag appears.
			Message msg = Message.obtain();
			msg.obj = recordList;
			msg.what = 176;
			getHandler().sendMessage(msg);
		}
	}
}
