package com.alipay.android.utils;

/**
 * Stand-in for the Alipay SDK's Base64 helper (not served by any registry): standard Base64.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
