package com.lormevio.lottery.home.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormevio.lottery.home.model.LotteryItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The built-in lottery list, which lotteries are pinned or hidden, and the taps on each lottery.
 */
public class LotteryClickHelper {

    private static final String PREFS_NAME = "lottery_clicks";
    /** Always at the top of the home page, so the more-lotteries screen leaves them out. */
    private static final List<String> PINNED_CODES = Arrays.asList("01", "50");
    /** Sale paused: listed last on the home page. */
    private static final List<String> HIDDEN_CODES = Arrays.asList("80");

    public static List<LotteryItem> getDefaultLotteryList() {
        List<LotteryItem> list = new ArrayList<>();
        list.add(new LotteryItem("01", "双色球", "2元可中1000万", "普通投注"));
        list.add(new LotteryItem("50", "大乐透", "3元可中1800万", "普通投注"));
        list.add(new LotteryItem("03", "福彩3D", "每天开奖", "直选"));
        list.add(new LotteryItem("06", "快3", "10分钟一期", "和值"));
        list.add(new LotteryItem("53", "排列三", "每天开奖", "直选"));
        list.add(new LotteryItem("07", "七乐彩", "每周一、三、五开奖", "普通投注"));
        list.add(new LotteryItem("51", "七星彩", "每周二、五、日开奖", "普通投注"));
        list.add(new LotteryItem("80", "胜负彩", "暂停销售", "普通投注"));
        return list;
    }

    public static List<LotteryItem> getDefaultLotteries() {
        return getDefaultLotteryList();
    }

    public static boolean isPinned(String code) {
        return PINNED_CODES.contains(code);
    }

    public static boolean isHiddenLottery(String code) {
        return HIDDEN_CODES.contains(code);
    }

    /** Counts one tap on the lottery. */
    public static void addClick(Context context, String code) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putInt(code, prefs.getInt(code, 0) + 1).apply();
    }

    /** The taps counted so far, by lottery code. */
    public static HashMap<String, Integer> loadClickCountMap(Context context) {
        return toCountMap(prefs(context));
    }

    /** The counts that the preferences hold, by lottery code. */
    static HashMap<String, Integer> toCountMap(SharedPreferences prefs) {
        HashMap<String, Integer> map = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            map.put(entry.getKey(), (Integer) entry.getValue());
        }
        return map;
    }

    public static HashMap<String, Integer> buildCountMap(Context context) {
        return loadClickCountMap(context);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
