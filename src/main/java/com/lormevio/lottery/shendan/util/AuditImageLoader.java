/*
 * Passes image addresses to the shared universal-image-loader instance, using one set of display
 * options that is built on first use and caches in memory and on disk. The shorter overloads fill
 * in those options and a null listener, so every call ends in the four-argument method, which
 * drops a null or empty address before loading.
 */
package com.lormevio.lottery.shendan.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads the images that the backend names (logos, avatars) through universal-image-loader; an
 * empty address loads nothing.
 */
public class AuditImageLoader {

    private static DisplayImageOptions sOptions;

    public static DisplayImageOptions getDisplayOptions() {
        if (sOptions == null) {
            sOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        }
        return sOptions;
    }

    public static void loadImage(String url, ImageView view) {
        displayImage(url, view, getDisplayOptions());
    }

    public static void displayImage(String url, ImageView view, DisplayImageOptions options) {
        displayImage(url, view, options, null);
    }

    public static void displayImage(String url, ImageView view, DisplayImageOptions options, SimpleImageLoadingListener listener) {
        // Returns without touching the view, so it keeps whatever it already shows;
        // UserCenterFragment therefore sets its default icon first.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.getInstance().displayImage(url, view, options, listener);
    }
}
