/*
 * Stores bet selections in the lottery_record table, one row per LotteryRecord, and reads back the
 * rows of one game. Only gid, play type, balls, count and note are saved. The split code fields of
 * LotteryRecord (play mode, front, tuo and back codes) are not stored, so they come back null.
 */
package com.lormevio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lormevio.data.LotteryRecord;

import java.util.ArrayList;

/**
 * The stored bet selections that TouzhuActivity shows.
 */
public class LotteryRecordControl {

    private static LotteryRecordControl sInstance;
    private final LotteryDatabase mDatabase;

    public static synchronized LotteryRecordControl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LotteryRecordControl(context);
        }
        return sInstance;
    }

    private LotteryRecordControl(Context context) {
        mDatabase = LotteryDatabase.getInstance(context);
    }

    /**
     * Each call adds a new row, with no transaction and no duplicate check. Saving the same record
     * twice stores it twice.
     */
    public void insert(LotteryRecord record) {
        ContentValues cv = new ContentValues();
        cv.put("gid", record.getGid());
        cv.put("play_type", record.getPlayType());
        cv.put("balls", record.getBalls());
        cv.put("count", record.getCount());
        cv.put("note", record.getNote());
        mDatabase.getWritableDatabase().insert(LotteryDatabase.TABLE_LOTTERY_RECORD, null, cv);
    }

    /** The records stored for one lottery, oldest first. */
    public ArrayList<LotteryRecord> getRecords(String gid) {
        ArrayList<LotteryRecord> list = new ArrayList<LotteryRecord>();
        // A null gid returns an empty list without querying, because a null cannot be bound as the
        // "gid = ?" argument.
        if (gid == null) {
            return list;
        }
        // Only rows with exactly this gid are returned, sorted by _id so they come back in the
        // order they were inserted.
        Cursor cursor = mDatabase.getReadableDatabase().query(LotteryDatabase.TABLE_LOTTERY_RECORD,
                new String[]{"gid", "play_type", "balls", "count", "note"}, "gid = ?", new String[]{gid}, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                LotteryRecord record = new LotteryRecord();
                record.setGid(cursor.getString(0));
                record.setPlayType(cursor.getString(1));
                record.setBalls(cursor.getString(2));
                record.setCount(cursor.getInt(3));
                record.setNote(cursor.getString(4));
                list.add(record);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
