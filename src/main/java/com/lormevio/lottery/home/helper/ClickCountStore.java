package com.lormevio.lottery.home.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * What the home page keeps on the device: the last home data reply (written by
 * LotteryListLoader) and the click counts the lottery list was last ordered by.
 */
public class ClickCountStore {

    public static final String CACHE_FILE = "home_data.xml";
    private static final String PREFS_NAME = "lottery_click_count";

    /** The cached reply, or null when there is none. */
    public static InputStream openCache(Context context) {
        try {
            return context.openFileInput(CACHE_FILE);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    public static HashMap<String, Integer> getClickCounts(Context context) {
        return LotteryClickHelper.toCountMap(prefs(context));
    }

    public static void saveClickCountMap(Context context, HashMap<String, Integer> map) {
        SharedPreferences.Editor editor = prefs(context).edit().clear();
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            editor.putInt(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
