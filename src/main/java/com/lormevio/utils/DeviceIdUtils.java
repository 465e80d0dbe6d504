package com.lormevio.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's identifier, as sent to the backend.
 */
public class DeviceIdUtils {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
