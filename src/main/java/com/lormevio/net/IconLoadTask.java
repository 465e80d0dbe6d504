/*
 * Fetches the signed-in user's avatar state and hands it to the handler as one UserHeaderInfo
 * under what 176. parseResponse copies the reply's code and desc into the object first, then fills
 * the five avatar fields from the first row tag only. The message is sent whether or not a row was
 * found, so a reply with no row still arrives, carrying just its code and message.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;

import com.lormevio.lottery.user.model.UserHeaderInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Loads the signed-in user's avatar state; answers what 176 with a UserHeaderInfo.
 * Reply: {@code <Resp code desc><row nextstep auditstatus point description iconurl/></Resp>}.
 */
public class IconLoadTask extends BaseRunnable {

    public static final int WHAT_ICON_INFO = 176;

    public IconLoadTask(Context context, Handler handler, String url) {
        super(context, handler, url);
    }

    @Override
    protected void parseResponse(XmlPullParser parser, String code, String desc) throws XmlPullParserException, IOException {
        UserHeaderInfo info = new UserHeaderInfo();
        info.setCode(code);
        info.setMessage(desc);
        // Stops at the first row start tag; an attribute missing from it comes back null from
        // getAttributeValue and is stored as null.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "row".equals(parser.getName())) {
                info.setNextStepState(parser.getAttributeValue(null, "nextstep"));
                info.setAuditStatus(parser.getAttributeValue(null, "auditstatus"));
                info.setPoint(parser.getAttributeValue(null, "point"));
                info.setDescription(parser.getAttributeValue(null, "description"));
                info.setIconUrl(parser.getAttributeValue(null, "iconurl"));
                break;
            }
        }
        // With no handler the parsed info is dropped.
        if (getHandler() != null) {
            getHandler().obtainMessage(WHAT_ICON_INFO, info).sendToTarget();
        }
    }
}
