package com.lormevio.utils;

import android.content.Context;

import com.lormevio.net.BaseRunnable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Brings the settings that the backend decides (the splash ad, read mode) into AppConfig; they
 * take effect from the next launch.
 */
public class AppConfig2 {

    public static void sync(Context context) {
        final AppConfig config = AppConfig.getInstance(context);
        new BaseRunnable(context, null, config.getConfigUrl()) {
            @Override
            protected void parseResponse(XmlPullParser parser, String code, String desc) throws XmlPullParserException, IOException {
                if (!"0".equals(code)) {
                    return;
                }
                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    if (event == XmlPullParser.START_TAG && "row".equals(parser.getName())) {
                        config.setAdInfo(parser.getAttributeValue(null, "adImage"), parser.getAttributeValue(null, "adLink"));
                        config.setReadMode("1".equals(parser.getAttributeValue(null, "readMode")));
                        return;
                    }
                    event = parser.next();
                }
            }
        }.startRequest();
    }
}
