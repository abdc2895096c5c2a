/*
 * Base64 helpers: decode delegates to the encoder package, encode writes no line breaks.
 */
package com.synerel.sdk.base.secure.encode;

public class Base64 {

    public static byte[] decode(String str) {
        return com.synerel.sdk.base.encoder.Base64.decode(str);
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
