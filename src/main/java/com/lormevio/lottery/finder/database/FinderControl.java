/*
 * Caches the discover data in the finder_data table of LotteryDatabase through a single shared
 * instance. saveFinderData wipes the table and writes each item as a row holding its group name
 * and the data's time, all in one transaction. getFinderData reads the rows back in insertion
 * order and rebuilds the group list and the group-to-items map from them.
 */
package com.lormevio.lottery.finder.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lormevio.database.LotteryDatabase;
import com.lormevio.lottery.finder.model.FinderData;
import com.lormevio.lottery.finder.model.FinderItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The cached discover data: one table row per item, in the order of its groups.
 */
public class FinderControl {

    /**
     * getFinderData reads by position, so index 0 to 9 of this array must stay in this order.
     */
    private static final String TABLE = "finder_data";
    private static final String[] COLUMNS = {"group_name", "item_id", "title", "subtitle", "content", "logo_url",
            "link", "evid", "flag", "time"};

    /**
     * Created lazily under the class lock, so all callers share one instance.
     */
    private static FinderControl sInstance;
    private final LotteryDatabase mDatabase;

    public static synchronized FinderControl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FinderControl(context);
        }
        return sInstance;
    }

    private FinderControl(Context context) {
        mDatabase = LotteryDatabase.getInstance(context);
    }

    /** The cached data; it has no groups when nothing is cached. */
    public FinderData getFinderData() {
        FinderData data = new FinderData();
        ArrayList<String> keyList = new ArrayList<String>();
        LinkedHashMap<String, ArrayList<FinderItem>> dataMap = new LinkedHashMap<String, ArrayList<FinderItem>>();
        // Sorting by _id gives back rows in insertion order, which saveFinderData writes group by
        // group.
        Cursor cursor = mDatabase.getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                String group = cursor.getString(0);
                // A group name's first row fixes its place in keyList, so group order survives the
                // round trip.
                if (!dataMap.containsKey(group)) {
                    keyList.add(group);
                    dataMap.put(group, new ArrayList<FinderItem>());
                }
                FinderItem item = new FinderItem();
                item.setId(cursor.getString(1));
                item.setTitle(cursor.getString(2));
                item.setSubtitle(cursor.getString(3));
                item.setContent(cursor.getString(4));
                item.setLogoUrl(cursor.getString(5));
                item.setLink(cursor.getString(6));
                item.setEvid(cursor.getString(7));
                item.setFlag(cursor.getString(8));
                dataMap.get(group).add(item);
                // Each row carries the same time, so the last row's value is kept. With no rows
                // the time stays null and keyList is empty.
                data.setTime(cursor.getString(9));
            }
        } finally {
            cursor.close();
        }
        data.setKeyList(keyList);
        data.setDataMap(dataMap);
        return data;
    }

    /** Replaces the cache with the data. */
    public void saveFinderData(FinderData data) {
        SQLiteDatabase db = mDatabase.getWritableDatabase();
        db.beginTransaction();
        try {
            // The delete is inside the transaction, so if an insert throws the old rows stay.
            db.delete(TABLE, null, null);
            for (String group : data.getKeyList()) {
                // Each group in keyList must have a list in the map. A group with an empty list
                // writes no row and so is gone on the next read.
                for (FinderItem item : data.getDataMap().get(group)) {
                    ContentValues cv = new ContentValues();
                    cv.put("group_name", group);
                    cv.put("item_id", item.getId());
                    cv.put("title", item.getTitle());
                    cv.put("subtitle", item.getSubtitle());
                    cv.put("content", item.getContent());
                    cv.put("logo_url", item.getLogoUrl());
                    cv.put("link", item.getLink());
                    cv.put("evid", item.getEvid());
                    cv.put("flag", item.getFlag());
                    // The data's time is copied into every row, since the table has no other place
                    // for it.
                    cv.put("time", data.getTime());
                    db.insert(TABLE, null, cv);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
