/*
 * Stores the issue and multiple choices offered when betting, as rows of the qishu_beishu table in
 * the shared database. A kind column tells "qishu" rows from "beishu" rows. The usual sequence is
 * isAdded, then insertData when isAdded is false.
 */
package com.lormevio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * The issue (期数) and multiple (倍数) choices offered when betting.
 */
public class LotteryQiShuBeiShuControl {

    private static final int[] QISHU = {1, 5, 10, 20, 50};
    private static final int[] BEISHU = {1, 2, 5, 10, 20, 50, 99};

    private static LotteryQiShuBeiShuControl sInstance;
    private final LotteryDatabase mDatabase;

    public static synchronized LotteryQiShuBeiShuControl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LotteryQiShuBeiShuControl(context);
        }
        return sInstance;
    }

    private LotteryQiShuBeiShuControl(Context context) {
        mDatabase = LotteryDatabase.getInstance(context);
    }

    /**
     * True once the table holds any row at all. It does not check that both kinds are present.
     */
    public boolean isAdded() {
        return DatabaseUtils.queryNumEntries(mDatabase.getReadableDatabase(), LotteryDatabase.TABLE_QISHU_BEISHU) > 0;
    }

    /** Writes the choices anew, replacing any earlier ones. */
    public void insertData() {
        // One transaction covers the delete and both inserts. Repeated calls therefore leave
        // exactly 12 rows (5 issues and 7 multiples), never duplicates, and a failure keeps the
        // old rows.
        SQLiteDatabase db = mDatabase.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(LotteryDatabase.TABLE_QISHU_BEISHU, null, null);
            insert(db, "qishu", QISHU);
            insert(db, "beishu", BEISHU);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes one row per value, in array order, tagged with kind.
     */
    private void insert(SQLiteDatabase db, String kind, int[] values) {
        for (int value : values) {
            ContentValues cv = new ContentValues();
            cv.put("kind", kind);
            cv.put("value", value);
            db.insert(LotteryDatabase.TABLE_QISHU_BEISHU, null, cv);
        }
    }
}
