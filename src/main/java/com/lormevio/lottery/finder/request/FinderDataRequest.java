/*
 * Posts the base parameters plus "stime" and turns the XML reply into a FinderData. Each "rows"
 * start tag selects a group by its "group" attribute, and each later "row" tag is added to that
 * group's list, with groups kept in first-seen order. On code "0" the data is saved through
 * FinderControl and sent to the handler as message 172; any other code sends 173 with desc.
 */
package com.lormevio.lottery.finder.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.lottery.finder.model.FinderData;
import com.lormevio.lottery.finder.model.FinderItem;
import com.lormevio.lottery.finder.database.FinderControl;
import com.lormevio.net.BaseRunnable;
import com.lormevio.utils.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FinderDataRequest extends BaseRunnable {

	private String startTime;

	public FinderDataRequest(Context context, Handler handler, String url,String startTime) {
		super(context, handler, url);
		this.startTime = startTime;
	}

	@Override
	protected HttpEntity buildRequestEntity() throws UnsupportedEncodingException {
		ArrayList<NameValuePair> params = getBaseParams();
		// An empty stime goes with a full fetch, and a stored time goes with an incremental one.
		params.add(new BasicNameValuePair("stime", TextUtils.isEmpty(startTime) ? "" : startTime));
		Logger.debug("GetNewFinderDataRunnable", "参数："+params.toString());
		return new UrlEncodedFormEntity(params, "utf-8");
	}

	@Override
	protected void parseResponse(XmlPullParser parser, String code, String desc) throws XmlPullParserException, IOException {

		Message message = Message.obtain();
		FinderData mFinderData = null;
		if(!TextUtils.isEmpty(code) && "0".equals(code)){
			mFinderData = new FinderData();
			String timeTamp = null;
			ArrayList<String> keyList = new ArrayList<String>();
			LinkedHashMap<String, ArrayList<FinderItem>> mHashMap = new LinkedHashMap<String, ArrayList<FinderItem>>();
			ArrayList<FinderItem> mItems = null;
			String temp = "";
			
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if("rows".equals(name)){
						temp = parser.getAttributeValue(null,"group");
						// A group name that appears again reuses its earlier list, so its rows are
						// merged into it.
						if(!keyList.contains(temp)){
							keyList.add(temp);
							mItems = new ArrayList<FinderItem>();
							mHashMap.put(temp, mItems);
						}
					}else if("row".equals(name)){
						// A "row" is added to the group named by the most recent "rows" tag, so
						// every row must follow a "rows" tag.
						mItems = mHashMap.get(temp);
						FinderItem item =new FinderItem();
						item.setTitle(parser.getAttributeValue(null,"title"));
						item.setId(parser.getAttributeValue(null,"id"));
						item.setEvid(parser.getAttributeValue(null,"evid"));
						item.setLink(parser.getAttributeValue(null,"link"));
						item.setLogoUrl(parser.getAttributeValue(null,"logoUrl"));
						item.setContent(parser.getAttributeValue(null,"content"));
						item.setTitle(parser.getAttributeValue(null,"title"));
						item.setSubtitle(parser.getAttributeValue(null,"subtitle"));
						item.setFlag(parser.getAttributeValue(null, "flag"));
						// Only the first non-empty "time" attribute is kept. Example: rows with
						// time "" followed by "X" keep "X".
						if(TextUtils.isEmpty(timeTamp)){
							timeTamp = parser.getAttributeValue(null,"time");
						}
						mItems.add(item);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}
			mFinderData.setTime(timeTamp);
			mFinderData.setKeyList(keyList);
			mFinderData.setDataMap(mHashMap);
			
			//保存至数据库
			FinderControl.getInstance(getContext()).saveFinderData(mFinderData);
			
			message.what = 172;
			message.obj = mFinderData;
		} else {
				message.what = 173;
				message.obj = desc;
		}
		
		// Without a handler, the parsed result is saved but never delivered.
		if (getHandler() != null) {
			getHandler().sendMessage(message);
		}
	}
}
