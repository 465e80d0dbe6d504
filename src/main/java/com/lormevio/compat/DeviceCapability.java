package com.lormevio.compat;

import android.os.Build;

/**
 * What the running Android version asks of the app.
 */
public class DeviceCapability {

    /** Dangerous permissions are granted at run time (Android 6.0 and later). */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
