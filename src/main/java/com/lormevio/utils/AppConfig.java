/*
 * Holds the app's settings in one private SharedPreferences file and builds every backend address
 * from the stored domain. A single instance, made on first use from the application context,
 * serves all callers. Addresses are built on each call by appending a path to getDomain, so a
 * domain change applies to the next address asked for. sync fetches the backend-decided settings
 * through a BaseRunnable and writes them back here. Domain and sign-in writes use commit; the
 * other settings use apply.
 */
package com.lormevio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.lormevio.data.AdInfo;
import com.lormevio.net.BaseRunnable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * The app's settings, kept in SharedPreferences. Every backend address is built from the domain
 * setting, which DebugActivity can switch.
 */
public class AppConfig {

    /**
     * The domain used until another is stored.
     */
    public static final String DOMAIN_ONLINE = "http://mobile.lottery.example";

    /**
     * Keys inside the AppConfig preferences file; a few settings further down use literal keys in
     * the same file, and the banner version lives in the separate AppStartInfo file.
     */
    private static final String PREFS_NAME = "AppConfig";
    private static final String KEY_DOMAIN = "domain";
    private static final String KEY_USE_ONLINE_DOMAIN = "use_online_domain";
    private static final String KEY_READ_MODE = "read_mode";
    private static final String KEY_AD_IMAGE_URL = "ad_image_url";
    private static final String KEY_AD_LINK_URL = "ad_link_url";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_LOGIN_TOKEN = "login_token";
    private static final String KEY_GRADE = "grade";
    private static final String KEY_UPDATE_CHECK_TIME = "update_check_time";

    /**
     * Created once, lazily, under getInstance's lock.
     */
    private static AppConfig sInstance;
    private final Context mContext;
    private final SharedPreferences mPreferences;

    public static synchronized AppConfig getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept so the singleton does not hold an activity alive.
            sInstance = new AppConfig(context.getApplicationContext());
        }
        return sInstance;
    }

    private AppConfig(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return mPreferences;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    // ---- domain ----

    public String getDomain() {
        // Read on every call rather than cached, so url() always sees the current domain.
        return mPreferences.getString(KEY_DOMAIN, DOMAIN_ONLINE);
    }

    public void setDomain(String domain) {
        // commit writes to disk before returning, unlike the apply used for most other settings.
        mPreferences.edit().putString(KEY_DOMAIN, domain).commit();
    }

    public void setUseOnlineDomain(boolean online) {
        mPreferences.edit().putBoolean(KEY_USE_ONLINE_DOMAIN, online).commit();
    }

    private String url(String path) {
        // Plain concatenation with no separator added; each path brings its own leading slash, so
        // getUpdateUrl is the domain followed by "/update".
        return getDomain() + path;
    }

    // ---- start-up settings ----

    public boolean isReadMode() {
        // False until sync or setReadMode stores otherwise.
        return mPreferences.getBoolean(KEY_READ_MODE, false);
    }

    public void setReadMode(boolean readMode) {
        mPreferences.edit().putBoolean(KEY_READ_MODE, readMode).apply();
    }

    /** The splash ad, or null when none is set. */
    public AdInfo getAdInfo() {
        // A missing or empty image address means no ad, whatever the link holds; the link itself
        // may come back null.
        String imageUrl = mPreferences.getString(KEY_AD_IMAGE_URL, null);
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        AdInfo info = new AdInfo();
        info.setImageUrl(imageUrl);
        info.setLinkUrl(mPreferences.getString(KEY_AD_LINK_URL, null));
        return info;
    }

    public void setAdInfo(String imageUrl, String linkUrl) {
        // Both values are stored as given, so a null image address makes getAdInfo return null
        // afterwards.
        mPreferences.edit().putString(KEY_AD_IMAGE_URL, imageUrl).putString(KEY_AD_LINK_URL, linkUrl).apply();
    }

    /** The banner version that IntroActivity stores in "AppStartInfo". */
    public String getBannerVersion() {
        // Reads the int in the AppStartInfo file and returns it as text, "0" when none has been
        // stored.
        return String.valueOf(mContext.getSharedPreferences("AppStartInfo", Context.MODE_PRIVATE).getInt("BANNER_VERSION", 0));
    }

    public long getUpdateCheckTime() {
        // 0 until a "0" update reply has been recorded.
        return mPreferences.getLong(KEY_UPDATE_CHECK_TIME, 0);
    }

    public void setUpdateCheckTime(long time) {
        mPreferences.edit().putLong(KEY_UPDATE_CHECK_TIME, time).apply();
    }

    // ---- sign-in ----

    public String getUserName() {
        // Both sign-in values default to an empty string, so a signed-out state reads as "" rather
        // than null.
        return mPreferences.getString(KEY_USER_NAME, "");
    }

    public String getLoginToken() {
        return mPreferences.getString(KEY_LOGIN_TOKEN, "");
    }

    public void setLoginState(String userName, String token) {
        // Name and token are written in one commit, so they change together.
        mPreferences.edit().putString(KEY_USER_NAME, userName).putString(KEY_LOGIN_TOKEN, token).commit();
    }

    public void clearLoginState() {
        // Removes both keys, which returns the getters to their empty defaults.
        mPreferences.edit().remove(KEY_USER_NAME).remove(KEY_LOGIN_TOKEN).commit();
    }

    public void setGrade(int grade) {
        mPreferences.edit().putInt(KEY_GRADE, grade).apply();
    }

    // ---- backend addresses ----

    public String getUpdateUrl() {
        // Each address getter returns the current domain plus a fixed path.
        return url("/update");
    }

    public String getConfigUrl() {
        return url("/config");
    }

    public String getLoginUrl() {
        return url("/login");
    }

    public String getDefaultWebUrl() {
        return url("/");
    }

    public String getFinderDataUrl() {
        return url("/finder");
    }

    // ---- net: chase numbers, group buys, follows, grade, feedback, trade money ----

    public String getZhListUrl() {
        return url("/zh/list");
    }

    public String getZhDetailUrl() {
        return url("/zh/detail");
    }

    public String getZhBonusUrl() {
        return url("/zh/bonus");
    }

    public String getMyHemaiUrl() {
        return url("/hemai/mine");
    }

    public String getHemaiLabelUrl() {
        return url("/hemai/label");
    }

    public String getMyFollowListUrl() {
        return url("/follow/list");
    }

    public String getGradeUrl() {
        return url("/user/grade");
    }

    public String getFeedbackUrl() {
        return url("/feedback");
    }

    public String getTradeMoneyUrl() {
        return url("/trade/money");
    }

    // ---- user centre ----

    public String getUserInfoUrl() {
        return url("/user/info");
    }

    public String getUserIconInfoUrl() {
        return url("/user/icon");
    }

    public String getReferHeaderUrl() {
        return url("/user/icon/refer");
    }

    public String getHeaderSubmitUrl() {
        return url("/user/icon/submit");
    }

    /** The bind and set pages of the account security centre: idcard, phone, password, modifypassword. */
    public String getUserBindUrl(String what) {
        // The page name becomes the last path segment; for example, "idcard" gives the domain plus
        // /user/bind/idcard.
        return url("/user/bind/" + what);
    }

    /** Whether the signed-in account has no login password, as the user info last said. */
    public boolean isPasswordNotSet() {
        // Uses a literal key in the same file; false until setPasswordNotSet stores true.
        return mPreferences.getBoolean("password_not_set", false);
    }

    public void setPasswordNotSet(boolean notSet) {
        mPreferences.edit().putBoolean("password_not_set", notSet).apply();
    }

    // ---- recharge ----

    public String getUserMoneyUrl() {
        return url("/recharge/balance");
    }

    public String getRechargeModeUrl() {
        return url("/recharge/mode");
    }

    public String getRechargeWayListUrl() {
        return url("/recharge/ways");
    }

    public String getBankCardListUrl() {
        return url("/recharge/cards");
    }

    public String getDeleteBankCardUrl() {
        return url("/recharge/card/delete");
    }

    public String getRechargeOrderStatusUrl() {
        return url("/recharge/order/status");
    }

    public String getRechargeFeeUrl() {
        return url("/recharge/fee");
    }

    public String getRechargeInfoUrl() {
        return url("/recharge/info");
    }

    public String getDirectChargeUrl() {
        return url("/recharge/binding");
    }

    public String getUnionWapUrl() {
        return url("/recharge/unionwap");
    }

    public String getAlipayTransferUrl() {
        return url("/recharge/alipay/account");
    }

    public String getGatewayChargeUrl() {
        return url("/recharge/gateway");
    }

    public String getBankRouteUrl() {
        return url("/recharge/bank/route");
    }

    public String getBankChargeUrl() {
        return url("/recharge/bank/charge");
    }

    public String getChargeOrderUrl() {
        return url("/recharge/order");
    }

    public String getChargeReportUrl() {
        return url("/recharge/report");
    }

    /** The tokens the recharge requests carry: the sign-in token. */
    public String getUserToken() {
        // All four token getters return the stored login token, so each is empty while signed out.
        return getLoginToken();
    }

    public String getQueryToken() {
        return getLoginToken();
    }

    public String getReportToken() {
        return getLoginToken();
    }

    public String getAccessToken() {
        return getLoginToken();
    }

    public String getAppId() {
        // The app id is the package name.
        return mContext.getPackageName();
    }

    public String getSource() {
        // The build channel as text, the same value that SourceConfig.getSource and getAgentFrom
        // give.
        return String.valueOf(Utility.getChannel());
    }

    /** What a payment app was last handed, kept until the app returns. */
    public void setAlipayHref(String href) {
        // This and the next three payment values are written with apply under literal keys in the
        // same file.
        mPreferences.edit().putString("alipay_href", href).apply();
    }

    public void setWeixinAppId(String appId) {
        mPreferences.edit().putString("weixin_app_id", appId).apply();
    }

    public void setPayMoney(String money) {
        mPreferences.edit().putString("pay_money", money).apply();
    }

    public void setPayOrderNo(String orderNo) {
        mPreferences.edit().putString("pay_order_no", orderNo).apply();
    }

    // ---- home ----

    /** Stores the version of the banners last received; getBannerVersion sends it back. */
    public void setBannerVersion(int version) {
        // Writes the key that getBannerVersion reads, in the separate AppStartInfo file.
        mContext.getSharedPreferences("AppStartInfo", Context.MODE_PRIVATE).edit().putInt("BANNER_VERSION", version).apply();
    }

    public String getHomeDataUrl() {
        return url("/home");
    }

    /** The agent (channel) that share links name as agentFrom. */
    public String getAgentFrom() {
        return String.valueOf(Utility.getChannel());
    }

    /** A user's page with the user's god orders. */
    public String getApiFcode() {
        return url("/shendan/godperson");
    }

    public String getGodOrderDetailUrl() {
        return url("/shendan/detail");
    }

    public String getMoreGodOrderUrl() {
        return url("/shendan/more");
    }

    public String getGodOrderFollowUrl() {
        return url("/shendan/follow");
    }

    public String getGodOrderListUrl() {
        return url("/shendan/list");
    }

    public String getGodPersonListUrl() {
        return url("/shendan/godlist");
    }

    /**
     * Brings the settings that the backend decides (the splash ad, read mode) into AppConfig; they
     * take effect from the next launch.
     */
    public static void sync(Context context) {
        final AppConfig config = AppConfig.getInstance(context);
        // A null handler is passed, so the reply takes effect only through the writes in
        // parseResponse.
        new BaseRunnable(context, null, config.getConfigUrl()) {
            @Override
            protected void parseResponse(XmlPullParser parser, String code, String desc) throws XmlPullParserException, IOException {
                // Any code but "0" leaves the stored settings as they were.
                if (!"0".equals(code)) {
                    return;
                }
                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    if (event == XmlPullParser.START_TAG && "row".equals(parser.getName())) {
                        // Both ad values are overwritten from the first row; a row without adImage
                        // clears the ad, since getAdInfo then finds no image.
                        config.setAdInfo(parser.getAttributeValue(null, "adImage"), parser.getAttributeValue(null, "adLink"));
                        // Only the exact value "1" turns read mode on; any other value, or none,
                        // turns it off.
                        config.setReadMode("1".equals(parser.getAttributeValue(null, "readMode")));
                        return;
                    }
                    event = parser.next();
                }
            }
        }.startRequest();
    }
}
