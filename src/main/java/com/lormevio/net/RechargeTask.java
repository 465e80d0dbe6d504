package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.lottery.recharge.utils.RechargeConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A recharge request: posts its form and answers the first {@code <row>} of a "0" reply with the
 * message that {@link #answer} makes of it; any other code gets what 2 (or {@link #errorWhat()})
 * with the reply's text. A row that carries an order number (a new, unpaid order) is stored as the
 * recharge order, which the order status query reads.
 */
abstract class RechargeTask extends BaseFormRequest {

    RechargeTask(Context context, Handler handler, String url, String... params) {
        super(context, handler, url, form(params));
    }

    private static HashMap<String, String> form(String... params) {
        HashMap<String, String> form = new HashMap<String, String>();
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.put(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        return form;
    }

    /** The message for a "0" reply's row; null sends nothing. */
    abstract Message answer(Map<String, String> row);

    int errorWhat() {
        return WHAT_REQUEST_ERROR;
    }

    @Override
    protected void parseResponse(XmlPullParser parser, String code, String desc) throws XmlPullParserException, IOException {
        super.parseResponse(parser, code, desc);
        Map<String, String> row = null;
        if ("0".equals(code)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT && row == null; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "row".equals(parser.getName())) {
                    row = new HashMap<String, String>();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        row.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                }
            }
        }
        Message msg;
        if (row == null) {
            msg = Message.obtain(null, errorWhat(), desc);
        } else {
            if (row.containsKey("orderno")) {
                RechargeConfig.setRechargeOrder(row.get("orderno"));
            }
            msg = answer(row);
        }
        if (msg != null && getHandler() != null) {
            getHandler().sendMessage(msg);
        }
    }

    static Message message(int what, Object obj) {
        return Message.obtain(null, what, obj);
    }

    static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
