package com.lormevio.utils;

import com.lormevio.security.crypto.FieldFormatter;

/**
 * Decodes a value that the backend sends in the field codec; never null.
 */
public class CodecUtil {

    public static String decode(String value) {
        return FieldFormatter.decrypt(value);
    }
}
