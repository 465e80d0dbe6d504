/*
 * Reads the server's XML reply with a pull parser and stores the user's grade in the app-wide
 * AppConfig. It sends no handler message, so other code sees the result only through AppConfig.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;

import com.lormevio.utils.AppConfig;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Class Name : GradeRequest
 * Description : 用户等级请求类
 */
public class GradeRequest extends BaseFormRequest {

    public GradeRequest(Context context, Handler handler, String baseUrl) {
        super(context, handler, baseUrl);
    }

    @Override
    protected void parseStream(InputStream ins) throws XmlPullParserException, IOException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        // The stream is always decoded as UTF-8, whatever encoding the XML declares.
        parser.setInput(ins, "utf-8");
        int eventType = parser.getEventType();
        int grade = 0;
        while (XmlPullParser.END_DOCUMENT != eventType) {
            String name = null;
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if ("Resp".equals(name)) {
                        parser.getAttributeValue(null, "code");
                        parser.getAttributeValue(null, "desc");
                    } else if ("row".equals(name)) {
                        // A missing grade attribute gives null here, and Integer.parseInt(null)
                        // throws NumberFormatException, so both a missing and a non-numeric grade
                        // store 0.
                        String value = parser.getAttributeValue(null, "grade");
                        try {
                            grade = Integer.parseInt(value);
                        } catch (NumberFormatException ex) {
                            grade = 0;
                        }
                        // The grade is written once for each row tag, so when the reply has
                        // several rows the last one is the value kept.
                        AppConfig.getInstance(getContext()).setGrade(grade);
                    }
                    break;
            }
            eventType = parser.next();
        }
    }
}
