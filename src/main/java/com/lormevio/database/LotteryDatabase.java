/*
 * Opens the app's single SQLite database and creates its tables. The control classes in this
 * package share it through getInstance. They name their tables with the package-private constants,
 * except finder_data, whose name appears only in its CREATE statement.
 */
package com.lormevio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database: cached banners, the issue/multiple table and stored bets.
 */
public class LotteryDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "lottery.db";
    private static final int DB_VERSION = 1;

    static final String TABLE_BANNER = "banner";
    static final String TABLE_QISHU_BEISHU = "qishu_beishu";
    static final String TABLE_LOTTERY_RECORD = "lottery_record";

    private static LotteryDatabase sInstance;

    /**
     * Built on the application context, so the helper outlives no single screen and every caller
     * gets the same connection.
     */
    public static synchronized LotteryDatabase getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LotteryDatabase(context.getApplicationContext());
        }
        return sInstance;
    }

    private LotteryDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Runs only when the database file is first created. Each table has an autoincrement _id,
     * which the controls use to read rows back in insertion order.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_BANNER + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, image_url TEXT, link TEXT, title TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_QISHU_BEISHU + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, value INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_LOTTERY_RECORD + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, gid TEXT, play_type TEXT, balls TEXT, count INTEGER, note TEXT)");
        // finder: the cached discover data (FinderControl)
        db.execSQL("CREATE TABLE finder_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_name TEXT, item_id TEXT, title TEXT, subtitle TEXT, content TEXT, logo_url TEXT, link TEXT, evid TEXT, flag TEXT, time TEXT)");
    }

    /**
     * This is empty, so raising DB_VERSION would leave the existing tables unchanged on devices
     * that already have the file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
