package com.drabevik.photoframe.util;

import java.io.IOException;

/**
 * Standard Base64, handed on to the platform's codec. Encoded text has no line breaks.
 */
public class Base64 {

    public static byte[] decode(String s) throws IOException {
        try {
            return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }

    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
