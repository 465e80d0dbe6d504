/*
 * Caches the home banners in the banner table of LotteryDatabase. Every call shares the one
 * instance from getInstance. saveBanners replaces the whole cache, and getBanners reads it back in
 * the order the banners were saved.
 */
package com.lormevio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lormevio.data.AdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The cached home banners.
 */
public class BannerControl {

    private static BannerControl sInstance;
    private final LotteryDatabase mDatabase;

    /**
     * Created once. The context goes to LotteryDatabase, which keeps only the application context,
     * so passing an activity here does not hold on to it.
     */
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

    /** Replaces the cached banners with these. */
    public void saveBanners(List<AdInfo> banners) {
        // The delete and the inserts share one transaction. If an insert throws, endTransaction
        // runs without setTransactionSuccessful and rolls everything back, so the earlier banners
        // survive.
        SQLiteDatabase db = mDatabase.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(LotteryDatabase.TABLE_BANNER, null, null);
            for (AdInfo ad : banners) {
                ContentValues cv = new ContentValues();
                cv.put("image_url", ad.getImageUrl());
                // Only the image url, link and title are stored. The default drawable id and the
                // event name are not, so banners read back have 0 and null there.
                cv.put("link", ad.getLink());
                cv.put("title", ad.getTitle());
                db.insert(LotteryDatabase.TABLE_BANNER, null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<AdInfo> getBanners() {
        List<AdInfo> list = new ArrayList<AdInfo>();
        // Sorting by the autoincrement _id returns the rows in insertion order, which is the order
        // of the list given to saveBanners.
        Cursor cursor = mDatabase.getReadableDatabase().query(LotteryDatabase.TABLE_BANNER,
                new String[]{"image_url", "link", "title"}, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                AdInfo ad = new AdInfo();
                ad.setImageUrl(cursor.getString(0));
                ad.setLinkUrl(cursor.getString(1));
                ad.setTitle(cursor.getString(2));
                list.add(ad);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
