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

    /** The same as isSupported: dangerous permissions are asked for at run time. */
    public static boolean needsRuntimePermission() {
        return isSupported();
    }

    /** A file handed to another app goes as a content:// uri of a FileProvider (Android 7.0 and later). */
    public static boolean needsFileProvider() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
