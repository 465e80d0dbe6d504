package com.lormevio.lottery.base.utils;

import android.content.Context;

import com.lormevio.utils.AppManager;

/**
 * Start-up set-up that the first screen runs once its permissions are settled.
 */
public class AppInitializer {

    public static void initialize(Context context) {
        AppManager.getInstance().init(context);
    }
}
