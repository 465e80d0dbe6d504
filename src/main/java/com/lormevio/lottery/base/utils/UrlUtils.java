package com.lormevio.lottery.base.utils;

import android.text.TextUtils;

/**
 * Typed addresses made whole: trimmed, "http://" added when no scheme is given, and no trailing '/'.
 */
public class UrlUtils {

    public static String formatUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        url = url.trim();
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        while (url.endsWith("/") && !url.endsWith("://")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}
