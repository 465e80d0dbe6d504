/*
 * Requests the detail of one order, identified by a hid, and turns the XML reply into two result
 * objects posted to the caller's Handler. buildRequestEntity adds the hid to the base form
 * parameters. When the flag is "0", parseResponse walks every remaining start tag once. It fills a
 * GodOrderInfo with the item detail, person and result, and an OrderDetailBundle with the title
 * row, match rows and progress nodes. The flags isMatchs and isTouzhu track whether the parser is
 * inside a matchs block and whether a detail tag has appeared there yet, which decides what a row
 * tag becomes. Any other flag sends the error text instead.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.DingDanFBDetailInfo;
import com.lormevio.data.DingDanFBTitleInfo;
import com.lormevio.data.OrderSubItem;
import com.lormevio.data.ProgressNode;
import com.lormevio.lottery.shendan.data.GodPersonInfo;
import com.lormevio.lottery.shendan.data.GodOrderResult;
import com.lormevio.lottery.shendan.data.OrderDetailBundle;
import com.lormevio.lottery.shendan.data.OrderItemDetail;
import com.lormevio.lottery.shendan.data.GodOrderInfo;
import com.lormevio.utils.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GodOrderDetailTask extends BaseRunnable{
	/**
	 * Order id, sent as the hid form field; it is set once in the constructor.
	 */
	private String orderHid; 

	public GodOrderDetailTask(Context c, Handler h, String url, String hid) {
		super(c, h, url);
		orderHid = hid;
	}

	/**
	 * Posts the base parameters plus hid, URL-encoded as UTF-8, and logs the full parameter list
	 * at info level.
	 */
	@Override
	protected HttpEntity buildRequestEntity() throws UnsupportedEncodingException {
		ArrayList<NameValuePair> nvp = getBaseParams();
		nvp.add(new BasicNameValuePair("hid", orderHid));

		Logger.i("GodOrderDetailRunnable", nvp.toString());

		return new UrlEncodedFormEntity(nvp, "utf-8");
	}

	/**
	 * Reading starts from whatever event super.parseResponse leaves the parser on and runs to
	 * END_DOCUMENT, handling start tags only.
	 */
	@Override
	protected void parseResponse(XmlPullParser p, String flag, String errDesc)
			throws XmlPullParserException, IOException {
		super.parseResponse(p, flag, errDesc);

		if ("0".equals(flag)) {

			int evenType = p.getEventType();
	        // isMatchs turns on at a matchs tag and is never turned off. isTouzhu stays on from
	        // matchs until the next detail tag. So a row outside matchs, a row inside matchs
	        // before detail, and a row after detail are each built differently.
	        boolean isTouzhu = false;
	        boolean isMatchs = false;
			// Holds the last gg read from a detail tag, with * already replaced; it is copied into
			// every OrderSubItem built after that tag.
			String gg = "";
			GodOrderInfo godOrderInfo = new GodOrderInfo();
			GodOrderResult godResult = new GodOrderResult();
			OrderDetailBundle orderDetail = new OrderDetailBundle();
			OrderItemDetail itemDetail = new OrderItemDetail();
			GodPersonInfo godPerson = new GodPersonInfo();
			DingDanFBTitleInfo titleInfo = new DingDanFBTitleInfo();
			ArrayList<DingDanFBDetailInfo> detailList = new ArrayList<DingDanFBDetailInfo>();
			DingDanFBDetailInfo titleInfo2 = new DingDanFBDetailInfo();
			ArrayList<OrderSubItem> subList = new ArrayList<OrderSubItem>();

			// Fixed header row at index 0, so parsed match rows start at index 1 of detailList.
			titleInfo2.setMname("编号");
			titleInfo2.setCode("主队vs客队/投注");
			titleInfo2.setMgn("赛事情况");
			detailList.add(0, titleInfo2);

			// The list is handed over before parsing, and the rows below are appended to this same
			// list object.
			orderDetail.setDetailList(detailList);

			while (true) {
				// The loop reads the rest of the document.
				if (XmlPullParser.END_DOCUMENT == evenType) {
					break;
				}
				String tagName = p.getName();

				switch (evenType) {
				case XmlPullParser.START_TAG:
					if("itemdetail".equals(tagName)){
						itemDetail.setGameId(p.getAttributeValue(null, "gameid"));
						itemDetail.setProjId(p.getAttributeValue(null, "projid"));
						itemDetail.setWrate(p.getAttributeValue(null, "wrate"));
						itemDetail.setEndTime(p.getAttributeValue(null, "endtime"));
						itemDetail.setTmoney(p.getAttributeValue(null, "tmoney"));
						itemDetail.setAverageMoney(p.getAttributeValue(null, "averageMoney"));
						itemDetail.setUserNum(p.getAttributeValue(null, "userNum"));
						itemDetail.setProjState(p.getAttributeValue(null, "projState"));
						itemDetail.setLimitMoney(p.getAttributeValue(null, "limitMoney"));
						itemDetail.setProgress(p.getAttributeValue(null, "progress"));
						itemDetail.setFinish(p.getAttributeValue(null, "finish"));
						godOrderInfo.addItemDetail(itemDetail);
					}
					
					else if("godDetail".equals(tagName)){
						godPerson.setImgUrl(p.getAttributeValue(null, "imgUrl"));
						godPerson.setRealUid(p.getAttributeValue(null, "realUid"));
						godPerson.setNickId(p.getAttributeValue(null, "nickid"));
						godPerson.setUpType(p.getAttributeValue(null, "uptype"));
						godPerson.setRank(p.getAttributeValue(null, "rank"));
						godPerson.setAllNum(p.getAttributeValue(null, "allnum"));
						godPerson.setRedNum(p.getAttributeValue(null, "rednum"));
						godPerson.setShootRate(p.getAttributeValue(null, "shootrate"));
						godPerson.setReturnRate(p.getAttributeValue(null, "returnrate"));
						godPerson.setBuyMoney(p.getAttributeValue(null, "buymoney"));
						godPerson.setWinMoney(p.getAttributeValue(null, "winmoney"));
						godPerson.setWinRate(p.getAttributeValue(null, "winrate"));
						godPerson.setIsGod(p.getAttributeValue(null, "isGod"));
						godPerson.setIsOwner(p.getAttributeValue(null, "isOwner"));
						godPerson.setWinMoney30(p.getAttributeValue(null, "winmoney30"));
						godPerson.setFollowNum30(p.getAttributeValue(null, "follownum30"));
						godPerson.setFollowMoney30(p.getAttributeValue(null, "followmoney30"));
						godPerson.setCombo(p.getAttributeValue(null, "combo"));
						godPerson.setShootRate7(p.getAttributeValue(null, "shootrate7"));
						godPerson.setShootRate15(p.getAttributeValue(null, "shootrate15"));
						godPerson.setShootRate30(p.getAttributeValue(null, "shootrate30"));
						godPerson.setReturnRate7(p.getAttributeValue(null, "returnrate7"));
						godPerson.setReturnRate15(p.getAttributeValue(null, "returnrate15"));
						godPerson.setReturnRate30(p.getAttributeValue(null, "returnrate30"));
						godPerson.setShowData(p.getAttributeValue(null, "showData"));
						godOrderInfo.setPersonInfo(godPerson);
					}
					
					else if("result".equals(tagName)){
						godResult.setFlag(p.getAttributeValue(null, "flag"));
						godResult.setBonus(p.getAttributeValue(null, "bonus"));
						godResult.setFollowBonus(p.getAttributeValue(null, "followBonus"));
						godResult.setReward(p.getAttributeValue(null, "reward"));
						godOrderInfo.setResult(godResult);
					}
					
					//第一个表格的内容
					else if ("rows".equals(tagName)) {
						titleInfo.setShowCode(p.getAttributeValue(null, "showCode"));
						titleInfo.setCast(p.getAttributeValue(null, "cast"));
						titleInfo.setIstate(p.getAttributeValue(null, "istate"));
						titleInfo.setMulity(p.getAttributeValue(null, "mulity"));
						titleInfo.setTmoney(p.getAttributeValue(null, "tmoney"));
						titleInfo.setRmoney(p.getAttributeValue(null, "rmoney"));
						titleInfo.setTax(p.getAttributeValue(null, "tax"));
						titleInfo.setAward(p.getAttributeValue(null,"award"));
						titleInfo.setRpmoney(p.getAttributeValue(null, "rpmoney"));
						titleInfo.setBtime(p.getAttributeValue(null, "btime"));
						titleInfo.setImoneyRange(p.getAttributeValue(null,"imoneyrange"));
						titleInfo.setSource(p.getAttributeValue(null, "source"));
						titleInfo.setGg(p.getAttributeValue(null, "gg"));
						titleInfo.setMinRatio(p.getAttributeValue(null,"minRatio"));
						titleInfo.setIpay(p.getAttributeValue(null, "ipay"));
						titleInfo.setUpay(p.getAttributeValue(null, "upay"));
						titleInfo.setShareGod(p.getAttributeValue(null,"shareGod"));
						// shareGod is also stored on godPerson. If no godDetail tag has been read,
						// godPerson is filled here but this method does not attach it to
						// godOrderInfo.
						godPerson.setCanShareBuy(p.getAttributeValue(null, "shareGod"));
						titleInfo.setSharedNickid(p.getAttributeValue(null, "sharedNickid"));
						titleInfo.setHideSharedNickid(p.getAttributeValue(null,"hideSharedNickid"));
						titleInfo.setVisible(p.getAttributeValue(null, "visible"));
						orderDetail.setTitleInfo(titleInfo);
					}
					//第二个表格开始
					else if ("matchs".equals(p.getName())) {
						// Both flags become true here, so rows in this block become bet rows until
						// a detail tag clears isTouzhu.
						isMatchs = true;
						isTouzhu = true;
					}
					//第二个表格的内容
					else if ("row".equals(tagName)) {
						if (isMatchs) {
							if(isTouzhu){
								DingDanFBDetailInfo detailInfo = new DingDanFBDetailInfo();
								String ccode = p.getAttributeValue(null, "ccodes");
								// The code gets an HH| prefix and its first underscore becomes =,
								// e.g. ccodes x_y_z gives HH|x=y_z. The home value is read from
								// hvs, not hgs.
								detailInfo.setCode("HH|" + ccode.replaceFirst("_", "="));
								detailInfo.setMhgs(p.getAttributeValue(null, "hvs"));
								detailInfo.setMhhs(p.getAttributeValue(null, "hhs"));
								detailInfo.setMgs(p.getAttributeValue(null, "gs"));
								detailInfo.setMhs(p.getAttributeValue(null, "hs"));
								detailInfo.setMgn(p.getAttributeValue(null, "gn"));
								detailInfo.setMhn(p.getAttributeValue(null, "hn"));
								detailInfo.setMname(p.getAttributeValue(null, "name"));
								detailInfo.setLose(p.getAttributeValue(null,"lose"));
								detailInfo.setmIsDan(p.getAttributeValue(null,"isdan"));
								detailInfo.setClose(p.getAttributeValue(null,"close"));
								detailInfo.setZclose(p.getAttributeValue(null,"zclose"));
								detailInfo.setMid(p.getAttributeValue(null,"id"));
								detailInfo.setSpValue(p.getAttributeValue(null,"spvalue"));
								detailInfo.setCurrentGoal(p.getAttributeValue(null, "jsbf"));
								detailList.add(detailInfo);
							}else {
								// Rows after a detail tag become OrderSubItems holding str, bs and
								// the gg from that detail tag. They go to subList, not detailList.
								OrderSubItem item = new OrderSubItem();
								item.setStr(p.getAttributeValue(null, "str"));
								item.setGg(gg);
								item.setBs(p.getAttributeValue(null, "bs"));
								subList.add(item);
							}
						}
						 else {
							// Rows outside a matchs block keep ccodes unchanged and read the home
							// value from hgs.
							DingDanFBDetailInfo detailInfo = new DingDanFBDetailInfo();
							detailInfo.setCode(p.getAttributeValue(null,"ccodes"));
							detailInfo.setMhgs(p.getAttributeValue(null,"hgs"));
							detailInfo.setMhhs(p.getAttributeValue(null,"hhs"));
							detailInfo.setMgs(p.getAttributeValue(null,"gs"));
							detailInfo.setMhs(p.getAttributeValue(null, "hs"));
							detailInfo.setMgn(p.getAttributeValue(null, "gn"));
							detailInfo.setMhn(p.getAttributeValue(null, "hn"));
							detailInfo.setMname(p.getAttributeValue(null, "name"));
							detailInfo.setLose(p.getAttributeValue(null,"lose"));
							detailInfo.setmIsDan(p.getAttributeValue(null,"isdan"));
							detailInfo.setClose(p.getAttributeValue(null, "close"));
							detailInfo.setZclose(p.getAttributeValue(null,"zclose"));
							detailInfo.setMid(p.getAttributeValue(null,"id"));
							detailInfo.setSpValue(p.getAttributeValue(null,"spvalue"));
							detailInfo.setCurrentGoal(p.getAttributeValue(null,"jsbf"));
							detailList.add(detailInfo);
						}
					}
					// 内部第二项
					else if ("detail".equals(p.getName())) {
						// Clears isTouzhu for the rest of the document. gg is overwritten even
						// when the attribute is absent, in which case later sub-items get null.
						isTouzhu = false;
						gg = p.getAttributeValue(null, "gg");
						String missmatch = p.getAttributeValue(null,"missmatch");
						if (gg != null && titleInfo != null) {
							// Replaces every *, e.g. gg 2*1 becomes 2串1 and the title's gg becomes
							// 2串1,奖金优化. Whichever of rows and detail comes later sets the title's
							// gg.
							gg = gg.replace("*", "串");
							titleInfo.setGg(gg+",奖金优化");
							titleInfo.setMissMatch(missmatch);
						}
					}
					// 订单的进度
					else if ("jindu".equals(p.getName())) {
						// One progress node per jindu tag, added in document order.
						ProgressNode progressNode = new ProgressNode();
						progressNode.setNode(p.getAttributeValue(null, "node"));
						progressNode.setPercent(p.getAttributeValue(null,"percent"));
						progressNode.setPaint(p.getAttributeValue(null, "paint"));
						progressNode.setKjTime(p.getAttributeValue(null,"kjtime"));
						orderDetail.addProgressNode(progressNode);
					}
					break;
				}
				evenType = p.next();
			}
			// On success two messages are sent in a fixed order: code 168 with godOrderInfo, then
			// code 170 with orderDetail.
			Message m = Message.obtain();
			m.what = 168;
			m.obj = godOrderInfo;
			getHandler().sendMessage(m);
			
			Message m2 = Message.obtain();
			m2.what = 170;
			m2.obj = orderDetail;
			getHandler().sendMessage(m2);
			
		} else {
			// Any flag other than "0", including null, sends code 107 with errDesc and skips
			// parsing.
			Message m = Message.obtain();
			m.what = 107;
			m.obj = errDesc;
			getHandler().sendMessage(m);
		}
	}
}
