/*
 * Static helpers used by the screens: version data from the PackageManager, a once-a-day update
 * gate, dp-to-pixel conversion, a connectivity check, opening links, parsing bet codes, and
 * building the params every request carries. The class has no mutable state of its own. It reads
 * login and timing data from AppConfig and the device id from DeviceIdUtils, and
 * notifyRechargeComplete writes UserCenterFragment.needRefresh. Many methods only forward to
 * another helper under a second name.
 */
package com.lormevio.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lormevio.data.LotteryRecord;
import com.lormevio.lottery.R;
import com.lormevio.lottery.WebActivity;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.socialize.SharePanel;
import com.umeng.socialize.media.UMImage;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Small helpers shared by the screens.
 */
public class Utility {

    /** The distribution channel this build is for. */
    private static final int CHANNEL = 1;

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, which is one day.
     */
    private static final long UPDATE_CHECK_INTERVAL = 24 * 60 * 60 * 1000L;

    public static int getChannel() {
        return CHANNEL;
    }

    /**
     * Returns null when the package is not found, and both callers turn that into 0 or "".
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /** The update check runs at most once a day. */
    public static boolean needCheckUpdate(Context context) {
        // A check done 23 hours ago gives 82,800,000 < 86,400,000, so false. If the clock was set
        // back past the last check, the difference is negative and stays false.
        long last = AppConfig.getInstance(context).getUpdateCheckTime();
        return System.currentTimeMillis() - last >= UPDATE_CHECK_INTERVAL;
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5, and 10 dp gives 15.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no connectivity service or no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Opens a link: web addresses in the in-app web page, any other scheme by the app that handles it. */
    public static void openLink(Context context, String link, String title) {
        // A null or empty link does nothing.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        if (link.startsWith("http://") || link.startsWith("https://") || link.startsWith("file://")) {
            openWebPage(context, link, title);
        } else {
            openBrowser(context, link);
        }
    }

    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-Activity context start the activity. If no app handles the uri, this
        // is only logged.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            Logger.error("Utility", "no app opens " + url);
        }
    }

    public static void openWebPage(Context context, String url, String title) {
        // The extra keys are what WebActivity is given: the url, the page title, and false so no
        // share button is shown. Unlike openBrowser, a failure to start here is not caught.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("key_dingdan_chongzhi_wap_url", url);
        intent.putExtra("WEBPAGE_TITLE", title);
        intent.putExtra("FLAG_SHOW_SHARE", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ---- chase-number lists and bet codes ----

    /** The dates a record list covers: [0] three months ago, [1] today, as yyyy-MM-dd. */
    public static String[] getTimeRange() {
        // A new format is made on each call, so no SimpleDateFormat is shared between threads.
        // Locale.CHINA fixes the digits and separators.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        String end = format.format(calendar.getTime());
        // Calendar clamps the day when going back: on May 31 the start date is the last day of
        // February.
        calendar.add(Calendar.MONTH, -3);
        return new String[] {format.format(calendar.getTime()), end};
    }

    /**
     * Splits a bet code into its bets: bets are separated by ";", front and back numbers by "|",
     * bankers and drags (胆拖) by "$", numbers by ",". E.g. "01,02$03,04,05,06,07|08".
     */
    public static ArrayList<LotteryRecord> parseLotteryRecords(String code, String gid) {
        // Tracing "01,02$03,04,05,06,07|08" with gid "01" gives one bet with front "01 02", tuo
        // "03 04 05 06 07", back "08", and mode dantuo. "01,02,03,04,05,06,07|08" has 7 front
        // numbers, more than 6, so it is 复式. For gids other than "01" and "50", single equals
        // count, so a normal bet is always 单式. An empty code still yields one record with empty
        // codes. Trailing ";" add no records.
        ArrayList<LotteryRecord> records = new ArrayList<LotteryRecord>();
        for (String bet : code.split(";")) {
            // The limit of 2 keeps any later "|" inside the back part. setBalls stores the whole
            // bet exactly as it came.
            String[] parts = bet.split("\\|", 2);
            String front = parts[0];
            String tuo = "";
            LotteryRecord record = new LotteryRecord();
            record.setGid(gid);
            record.setBalls(bet);
            int dollar = front.indexOf('$');
            if (dollar >= 0) {
                tuo = front.substring(dollar + 1);
                front = front.substring(0, dollar);
                record.setPlayMode("dantuo");
                record.setPlayType("胆拖");
            } else {
                int count = front.split(",").length;
                int single = "01".equals(gid) ? 6 : "50".equals(gid) ? 5 : count;
                record.setPlayMode("normal");
                record.setPlayType(count > single ? "复式" : "单式");
            }
            record.setFrontCode(front.replace(',', ' '));
            record.setTuoCode(tuo.replace(',', ' '));
            record.setBackCode(parts.length > 1 ? parts[1].replace(',', ' ') : "");
            records.add(record);
        }
        return records;
    }

    public static boolean isPasswordNotSet(Context context) {
        return AppConfig.getInstance(context).isPasswordNotSet();
    }

    /** The source (true) or the channel (false) this build is counted under. */
    public static String getSource(Context context, boolean source) {
        // true gives the package name and false gives the channel as text, which is "1" here.
        return source ? context.getPackageName() : String.valueOf(getChannel());
    }

    public static boolean copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns false when there is no clipboard service, and true once the text has been set.
        if (cm == null) {
            return false;
        }
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
        return true;
    }

    /** The params that every request carries. */
    public static ArrayList<NameValuePair> getBaseParams(Context context) {
        AppConfig config = AppConfig.getInstance(context);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // The order is ver, channel, deviceid, username, token. ver is "0" when the package info
        // cannot be read.
        params.add(new BasicNameValuePair("ver", String.valueOf(getVersionCode(context))));
        params.add(new BasicNameValuePair("channel", String.valueOf(getChannel())));
        params.add(new BasicNameValuePair("deviceid", DeviceIdUtils.getDeviceId(context)));
        params.add(new BasicNameValuePair("username", config.getUserName()));
        params.add(new BasicNameValuePair("token", config.getLoginToken()));
        return params;
    }

    /** Appends the params every request carries as {@code k=v&...}; the builder ends with '?' or '&'. */
    public static void appendCommonParams(Context context, StringBuilder sb) {
        // URLEncodedUtils encodes each name and value as UTF-8 form data and joins them with '&'.
        // It adds no leading or trailing separator, so the caller provides it.
        sb.append(URLEncodedUtils.format(getBaseParams(context), "utf-8"));
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static int dipToPx(Context context, float dip) {
        return dip2px(context, dip);
    }

    public static void showHintDialog(Context context, String title, String msg, String btn) {
        DialogUtil.showHintDialog(context, title, msg, btn);
    }

    /** A web recharge has ended: the balance is loaded again. */
    public static void notifyRechargeComplete(Context context) {
        // The static flag is set before the broadcast, so anything that reacts to the broadcast
        // already finds it set.
        UserCenterFragment.needRefresh = true;
        context.sendBroadcast(new Intent("com.lormevio.actin.REFRESHYUEACTION"));
    }

    public static void setCursorVisible(EditText editText, boolean visible) {
        editText.setCursorVisible(visible);
    }

    public static void showSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard as a request that was not made explicitly by the
        // user.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static String getImei(Context context) {
        // Returns the same id as DeviceIdUtils.getDeviceId, which is the ANDROID_ID setting, or ""
        // when that is null.
        return DeviceIdUtils.getDeviceId(context);
    }

    public static int getAppVersion(Context context) {
        return getVersionCode(context);
    }

    /** Sharing is on (0) in this build. */
    public static int getShareState() {
        // The value is fixed, so getShareFlag returns 0 as well.
        return 0;
    }

    /** The same share switch as getShareState. */
    public static int getShareFlag() {
        return getShareState();
    }

    /** Hands a link with its title, text and image to the share panel. */
    public static void share(Activity activity, String title, String content, UMImage image, String url) {
        SharePanel.open(activity, title, content, image, url);
    }

    /** Avatars: the default head while loading, for no address and on failure. */
    public static DisplayImageOptions getHeaderImageOptions() {
        // Builds a new options object on each call. Images are cached in memory and on disk, and
        // one drawable covers loading, an empty address and a failed load.
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.ic_default_header).showImageForEmptyUri(R.drawable.ic_default_header)
                .showImageOnFail(R.drawable.ic_default_header).build();
    }

    /** A main-thread handler that holds its activity weakly: ActivityHandler under this name. */
    public static class WeakActivityHandler extends ActivityHandler {
        /**
         * Adds nothing to ActivityHandler; the constructor only passes the activity on.
         */
        public WeakActivityHandler(Activity activity) {
            super(activity);
        }
    }
}

