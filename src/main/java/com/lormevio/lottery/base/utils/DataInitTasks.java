package com.lormevio.lottery.base.utils;

import android.content.Context;

import com.lormevio.database.LotteryDatabase;
import com.lormevio.utils.AppManager;

/**
 * The start-up data tasks, run by the splash screen after AppManager has its context.
 */
public class DataInitTasks {

    /** Opens the local database, creating its tables on the first run. */
    public static void initCoreData() {
        Context context = AppManager.getInstance().getContext();
        LotteryDatabase.getInstance(context).getWritableDatabase();
    }

    /** No user data is loaded ahead of the screens that show it. */
    public static void initUserData() {
    }

    /** The lottery tables are filled by LotteryQiShuBeiShuControl in the splash itself. */
    public static void initLotteryData() {
    }

    /** The backend's settings come through AppConfig.sync. */
    public static void initConfigData() {
    }
}
