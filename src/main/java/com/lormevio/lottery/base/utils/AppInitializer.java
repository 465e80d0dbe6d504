package com.lormevio.lottery.base.utils;

import android.content.Context;

import com.lormevio.utils.AppManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Start-up set-up that the first screen runs once its permissions are settled.
 */
public class AppInitializer {

    public static void initialize(Context context) {
        AppManager.getInstance().init(context);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }
}
