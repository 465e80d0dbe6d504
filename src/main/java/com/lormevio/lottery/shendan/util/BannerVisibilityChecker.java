package com.lormevio.lottery.shendan.util;

import android.text.TextUtils;

import com.lormevio.lottery.shendan.data.GodPersonInfo;

/**
 * Whether a user's stats banner shows: as soon as any of its figures exists.
 */
public class BannerVisibilityChecker {

    public static boolean shouldShowBanner(GodPersonInfo info) {
        String[] figures = {info.getShootRate7(), info.getShootRate15(), info.getShootRate30(),
                info.getReturnRate7(), info.getReturnRate15(), info.getReturnRate30()};
        for (String figure : figures) {
            if (!TextUtils.isEmpty(figure)) {
                return true;
            }
        }
        return false;
    }
}
