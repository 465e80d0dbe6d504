package com.lormevio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.lormevio.data.AdInfo;

/**
 * The app's settings, kept in SharedPreferences. Every backend address is built from the domain
 * setting, which DebugActivity can switch.
 */
public class AppConfig {

    public static final String DOMAIN_ONLINE = "http://mobile.lottery.example";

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

    private static AppConfig sInstance;
    private final Context mContext;
    private final SharedPreferences mPreferences;

    public static synchronized AppConfig getInstance(Context context) {
        if (sInstance == null) {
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
        return mPreferences.getString(KEY_DOMAIN, DOMAIN_ONLINE);
    }

    public void setDomain(String domain) {
        mPreferences.edit().putString(KEY_DOMAIN, domain).commit();
    }

    public void setUseOnlineDomain(boolean online) {
        mPreferences.edit().putBoolean(KEY_USE_ONLINE_DOMAIN, online).commit();
    }

    private String url(String path) {
        return getDomain() + path;
    }

    // ---- start-up settings ----

    public boolean isReadMode() {
        return mPreferences.getBoolean(KEY_READ_MODE, false);
    }

    public void setReadMode(boolean readMode) {
        mPreferences.edit().putBoolean(KEY_READ_MODE, readMode).apply();
    }

    /** The splash ad, or null when none is set. */
    public AdInfo getAdInfo() {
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
        mPreferences.edit().putString(KEY_AD_IMAGE_URL, imageUrl).putString(KEY_AD_LINK_URL, linkUrl).apply();
    }

    /** The banner version that IntroActivity stores in "AppStartInfo". */
    public String getBannerVersion() {
        return String.valueOf(mContext.getSharedPreferences("AppStartInfo", Context.MODE_PRIVATE).getInt("BANNER_VERSION", 0));
    }

    public long getUpdateCheckTime() {
        return mPreferences.getLong(KEY_UPDATE_CHECK_TIME, 0);
    }

    public void setUpdateCheckTime(long time) {
        mPreferences.edit().putLong(KEY_UPDATE_CHECK_TIME, time).apply();
    }

    // ---- sign-in ----

    public String getUserName() {
        return mPreferences.getString(KEY_USER_NAME, "");
    }

    public String getLoginToken() {
        return mPreferences.getString(KEY_LOGIN_TOKEN, "");
    }

    public void setLoginState(String userName, String token) {
        mPreferences.edit().putString(KEY_USER_NAME, userName).putString(KEY_LOGIN_TOKEN, token).commit();
    }

    public void clearLoginState() {
        mPreferences.edit().remove(KEY_USER_NAME).remove(KEY_LOGIN_TOKEN).commit();
    }

    public void setGrade(int grade) {
        mPreferences.edit().putInt(KEY_GRADE, grade).apply();
    }

    // ---- backend addresses ----

    public String getUpdateUrl() {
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
}
