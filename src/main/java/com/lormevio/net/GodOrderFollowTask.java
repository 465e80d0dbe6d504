/*
 * Fetches one page of the users following a given order and posts the parsed list to the Handler.
 * The request carries the order id, the page number and a fixed page size of 10. When the flag is
 * "0", the parser fills a FollowBaseInfo with totals and builds a FollowUser for each followUser
 * tag, both held by one FollowListData. Flag "1" and any other flag each send errDesc under its
 * own code.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.lottery.shendan.data.FollowBaseInfo;
import com.lormevio.lottery.shendan.data.FollowListData;
import com.lormevio.lottery.shendan.data.FollowUser;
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
 * 神单跟单人列表
 * 
 */
public class GodOrderFollowTask extends BaseRunnable {
	/**
	 * Order id, sent under the newValue form field rather than hid.
	 */
	private String hid;
	private String pageNumber;

	public GodOrderFollowTask(Context c, Handler h, String url,
			String hid, String page) {
		super(c, h, url);
		this.hid = hid;
		pageNumber = page;
	}

	@Override
	protected HttpEntity buildRequestEntity()
			throws UnsupportedEncodingException {
		ArrayList<NameValuePair> nvp = getBaseParams();
		nvp.add(new BasicNameValuePair("newValue", hid));
		nvp.add(new BasicNameValuePair("pn", pageNumber));
		nvp.add(new BasicNameValuePair("ps", "10"));
		Logger.w("GodOrderFollowUserRunnable", nvp.toString());

		return new UrlEncodedFormEntity(nvp, "utf-8");
	}

	@Override
	protected void parseResponse(XmlPullParser p, String flag, String errDesc)
			throws XmlPullParserException, IOException {
		super.parseResponse(p, flag, errDesc);

		if ("0".equals(flag)) {

			int evenType = p.getEventType();

			FollowListData followListData = new FollowListData();
			FollowBaseInfo baseInfo = new FollowBaseInfo();
			followListData.setBaseInfo(baseInfo);

			// Stays null until a followlist tag creates it; followUser entries go into the list
			// created most recently.
			List<FollowUser> followList = null;

			while (true) {
				if (XmlPullParser.END_DOCUMENT == evenType) {
					break;
				}
				String tagName = p.getName();

				switch (evenType) {
				case XmlPullParser.START_TAG:
					//基本信息 (总额  用户总数)
					if ("baseInfo".equals(tagName)) {
						baseInfo.setTmoney(p.getAttributeValue(null, "tmoney"));
						baseInfo.setFollowNum(p.getAttributeValue(null, "followNum"));
						baseInfo.setTp(p.getAttributeValue(null, "tp"));
						baseInfo.setPn(p.getAttributeValue(null, "pn"));
						baseInfo.setFinish(p.getAttributeValue(null, "finish"));
					}
					//跟单人列表
					else if("followlist".equals(tagName)){
						followList = new ArrayList<FollowUser>();
						followListData.setFollowList(followList);
					}
					
					else if("followUser".equals(tagName)){
						FollowUser followUser = new FollowUser();
						followUser.setUid(p.getAttributeValue(null, "uid"));
						followUser.setAddTime(p.getAttributeValue(null, "addtime"));
						followUser.setBuyMoney(p.getAttributeValue(null, "buymoney"));
						followUser.setImgUrl(p.getAttributeValue(null, "imgUrl"));
						String bonus = p.getAttributeValue(null, "bonus");
						// hasBonus becomes true once any follower has a positive bonus: e.g. 12.5
						// sets it, while 0 or an empty value does not. Nothing in this parse sets
						// it back to false.
						if(!TextUtils.isEmpty(bonus) && Double.parseDouble(bonus)>0){
							baseInfo.setHasBonus(true);
						}
						followUser.setBonus(p.getAttributeValue(null, "bonus"));
						followList.add(followUser);
					}
					break;
				}
				evenType = p.next();
			}
			// Sent once after the whole document has been read, with code 72.
			Message m = Message.obtain();
			m.what = 72;
			m.obj = followListData;
			getHandler().sendMessage(m);
		}
		
		else if ("1".equals(flag)) {
			// Flag 1 sends errDesc with code 74. Every other non-zero flag, including null, uses
			// code 2.
			Message m = Message.obtain();
			m.what = 74;
			m.obj = errDesc;
			getHandler().sendMessage(m);
		}

		else {
			Message m = Message.obtain();
			m.what = 2;
			m.obj = errDesc;
			getHandler().sendMessage(m);
		}
	}

}
