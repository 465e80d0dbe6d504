package com.lormevio.net;

import android.content.Context;
import android.os.Handler;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

/**
 * Sends a form of the signed-in user's (a new avatar, a rejected one for review again, or a bind
 * or set page's fields); answers what 172 when the backend took it, else 173, with the reply's desc.
 */
public class UserImageRequest extends BaseFormRequest {

    public static final int WHAT_OK = 172;
    public static final int WHAT_FAILED = 173;

    public UserImageRequest(Context context, Handler handler, String url, HashMap<String, String> params) {
        super(context, handler, url, params);
    }

    @Override
    protected void parseResponse(XmlPullParser parser, String code, String desc) {
        if (getHandler() != null) {
            getHandler().obtainMessage("0".equals(code) ? WHAT_OK : WHAT_FAILED, desc).sendToTarget();
        }
    }
}
