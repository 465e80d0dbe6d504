package com.lormevio.security.crypto;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The codec of the personal fields (ID card, mobile, bank card number, holder name) that the app
 * and its backend exchange: UTF-8 text in URL-safe Base64. Decoding is tolerant: a value that is
 * not in the codec's form comes back as it is, and null as "".
 */
public class FieldFormatter {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

    public static String encrypt(String plain) {
        return plain == null ? "" : Base64.encodeToString(plain.getBytes(UTF8), FLAGS);
    }

    public static String decrypt(String cipher) {
        if (TextUtils.isEmpty(cipher)) {
            return "";
        }
        try {
            String plain = new String(Base64.decode(cipher, FLAGS), UTF8);
            return encrypt(plain).equals(cipher) ? plain : cipher;
        } catch (IllegalArgumentException e) {
            return cipher;
        }
    }

    /** A field as it is to be shown: the decrypted value. */
    public static String format(String cipher) {
        return decrypt(cipher);
    }

    /** A field as it is handed to a payment SDK: the decrypted value. */
    public static String encode(String cipher) {
        return decrypt(cipher);
    }
}
