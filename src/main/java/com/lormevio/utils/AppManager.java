package com.lormevio.utils;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand.
 */
public class AppManager {

    private static final AppManager sInstance = new AppManager();
    private Context mContext;

    public static AppManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }
}
