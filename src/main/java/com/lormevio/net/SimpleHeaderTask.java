/*
 * Sends a form request with an optional extra header and reports the outcome to the Handler: code
 * 119 for flag 0, 118 for anything else. Transport errors and bad status codes also send 118, as
 * empty messages with no errDesc.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicHeader;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SimpleHeaderTask extends BaseFormRequest {

	/**
	 * Null by default, in which case decorateRequest leaves the request unchanged.
	 */
	private BasicHeader header;

	public SimpleHeaderTask(Context c, Handler h, String url,HashMap<String, String> post) {
		super(c, h, url, post);
	}
	
	/**
	 * Takes effect only if it is called before decorateRequest runs.
	 */
	public void setExtraHeader(BasicHeader header){
		this.header = header;
	}
	
	@Override
	protected void decorateRequest(HttpUriRequest request) {//给请求添加头信息
		if(header != null){
			request.setHeader(header);
		}
	}
	
	@Override
	protected void onRequestError(
			String msg, Exception e) {
		getHandler().sendEmptyMessage(118);
	}

	@Override
	protected void onStatusError(int statusCode) {
		getHandler().sendEmptyMessage(118);
	}

	@Override
	protected void parseResponse(XmlPullParser p, String flag, String errDesc)
			throws XmlPullParserException, IOException {
		super.parseResponse(p, flag, errDesc);
		Message m = Message.obtain();;
		m.obj = errDesc;
		// arg1 holds the numeric flag, e.g. " 3" gives 3. An empty, absent or non-numeric flag
		// leaves it 0.
		try {
			m.arg1 = Integer.parseInt(flag.trim());
		} catch (RuntimeException e) {
		}
		// Only the exact string 0 counts as success: e.g. flag " 0" gives arg1 0 but still code
		// 118.
		if(!TextUtils.isEmpty(flag) && "0".equals(flag)) {//服务器成功返回
			m.what = 119;
		}else{
			m.what = 118;
		}
		
		getHandler().sendMessage(m);
	}
}
