/*
 * Fetches which recharge screen style to use and reports it as a boolean through an
 * OnRechargeModeCallback. On success, the first row tag's value is saved with
 * RechargeConfig.setRechargeMode and then applied. A network failure, an error code or a retcode
 * other than "0" apply null instead, which falls back to RechargeConfig.isOnlineMode(). The
 * callback must be set before the request runs.
 */
package com.lormevio.lottery.recharge.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.lormevio.lottery.recharge.interfaces.OnRechargeModeCallback;
import com.lormevio.lottery.recharge.utils.RechargeConfig;
import com.lormevio.net.BaseFormRequest;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Logger;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 充值样式配置
 */
public class RechargeModeRequest extends BaseFormRequest {

    private final SharedPreferences preferences;

    private OnRechargeModeCallback modeCallback;

    public RechargeModeRequest(Context context, Handler handler, String requestUrl) {
        super(context, handler, requestUrl);
        preferences = AppConfig.getInstance(getContext().getApplicationContext()).getPreferences();
    }

    public void setModeCallback(OnRechargeModeCallback callback) {
        this.modeCallback = callback;
    }

    @Override
    protected void onFailure(String msg, Exception e) {
        super.onFailure(msg, e);
        applyRechargeMode(null);
    }

    @Override
    protected void onErrorCode(int errorCode) {
        super.onErrorCode(errorCode);
        applyRechargeMode(null);
    }

    @Override
    protected void parseResponse(XmlPullParser parser, String retcode, String retmsg) throws XmlPullParserException, IOException {

        super.parseResponse(parser, retcode, retmsg);
        if ("0".equalsIgnoreCase(retcode)) {// 查询成功
            int event = parser.getEventType();
            while (XmlPullParser.END_DOCUMENT != event) {
                String name = parser.getName();
                // Only the first row counts. A successful response with no row tag neither stores
                // a mode nor calls the callback.
                if (event == XmlPullParser.START_TAG && "row".equals(name)) {
                    String value = parser.getAttributeValue(null, "value");
                    // The raw value is stored even when it is empty or null, before
                    // applyRechargeMode decides whether to fall back.
                    RechargeConfig.setRechargeMode(value);
                    applyRechargeMode(value);
                    return;
                }
                event = parser.next();
            }
        } else {
            // 查询失败
            applyRechargeMode(null);
        }
    }

    private void applyRechargeMode(String mode) {
        // An empty or null mode defers to RechargeConfig.isOnlineMode(). Otherwise only "1", in
        // any case, means the new version, so "0" and "2" both give the old one.
        boolean isNewMode = TextUtils.isEmpty(mode) ? RechargeConfig.isOnlineMode() : "1".equalsIgnoreCase(mode);
        Logger.log("RechargeModeRunnable", "新老版本充值界面控制：" + (isNewMode ? "新版本" : "老版本"));
        if (modeCallback != null) {
            modeCallback.onRechargeMode(isNewMode);
        }
    }
}
