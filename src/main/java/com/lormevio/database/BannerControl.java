package com.lormevio.database;

import android.content.Context;

/**
 * The cached home banners.
 */
public class BannerControl {

    private static BannerControl sInstance;
    private final LotteryDatabase mDatabase;

    public static synchronized BannerControl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BannerControl(context);
        }
        return sInstance;
    }

    private BannerControl(Context context) {
        mDatabase = LotteryDatabase.getInstance(context);
    }

    public void clearAll() {
        mDatabase.getWritableDatabase().delete(LotteryDatabase.TABLE_BANNER, null, null);
    }
}
