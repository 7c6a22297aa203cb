/*
 * Encodes a string by XORing its bytes with a repeating key and Base64-encoding the result, and
 * decodes by reversing both steps. Null or empty input yields an empty string.
 */
package com.ellerio.xiaokanban;

import android.util.Base64;

public class XorBase64Codec {
    private static byte[] XOR_KEY = new byte[]{};

    public static String encode(String original) {
        if (original != null && !original.isEmpty()) {
            // getBytes and new String both use the platform default charset, so a round trip
            // assumes both sides share it.
            byte[] bytes = original.getBytes();

            for (int i = 0; i < bytes.length; ++i) {

                bytes[i] = (byte) (bytes[i] ^ XOR_KEY[i % XOR_KEY.length]);
            }

            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } else {
            return "";
        }
    }

    public static String decode(String original) {
        if (original != null && !original.isEmpty()) {
            byte[] bytes = Base64.decode(original.getBytes(), Base64.DEFAULT);

            for (int i = 0; i < bytes.length; ++i) {

                bytes[i] = (byte) (bytes[i] ^ XOR_KEY[i % XOR_KEY.length]);
            }

            return new String(bytes);
        } else {
            return "";
        }
    }
}
