package com.lormevio.lottery.base.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Reports the app's interaction events to the analytics service.
 */
public class EventReporter {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
