/*
 * Writes messages to logcat through android.util.Log. Every message passes through String.valueOf,
 * so a null message is logged as "null" and does not fail. The short names and log forward to the
 * full-named methods, and log(msg) uses the fixed default tag.
 */
package com.lormevio.utils;

import android.util.Log;

/**
 * The app's log, written to logcat.
 */
public class Logger {

    private static final String DEFAULT_TAG = "LormeVio";

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String msg) {
        debug(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    /**
     * A null exception message is logged as "null". Because the exception itself is passed as
     * well, its stack trace is logged too.
     */
    public static void logException(String tag, Exception e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
