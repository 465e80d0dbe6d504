package com.lormevio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.lormevio.lottery.R;
import com.lormevio.lottery.WebActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.socialize.SharePanel;
import com.umeng.socialize.media.UMImage;

/**
 * Small helpers shared by the screens.
 */
public class Utility {

    /** The distribution channel this build is for. */
    private static final int CHANNEL = 1;

    private static final long UPDATE_CHECK_INTERVAL = 24 * 60 * 60 * 1000L;

    public static int getChannel() {
        return CHANNEL;
    }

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
        long last = AppConfig.getInstance(context).getUpdateCheckTime();
        return System.currentTimeMillis() - last >= UPDATE_CHECK_INTERVAL;
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Opens a link: web addresses in the in-app web page, any other scheme by the app that handles it. */
    public static void openLink(Context context, String link, String title) {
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
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            Logger.error("Utility", "no app opens " + url);
        }
    }

    public static void openWebPage(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("key_dingdan_chongzhi_wap_url", url);
        intent.putExtra("WEBPAGE_TITLE", title);
        intent.putExtra("FLAG_SHOW_SHARE", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Sharing is on (0) in this build. */
    public static int getShareState() {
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
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.ic_default_header).showImageForEmptyUri(R.drawable.ic_default_header)
                .showImageOnFail(R.drawable.ic_default_header).build();
    }

    /** A main-thread handler that holds its activity weakly: ActivityHandler under this name. */
    public static class WeakActivityHandler extends ActivityHandler {
        public WeakActivityHandler(Activity activity) {
            super(activity);
        }
    }
}
