package com.umeng.socialize.utils;

import android.content.Context;

/**
 * Stand-in for umeng socialize's DeviceConfig, which no registry serves: the context the share SDK
 * keeps once it is set up. Nothing here sets it up, so it stays null.
 */
public class DeviceConfig {
    public static Context context;
}
