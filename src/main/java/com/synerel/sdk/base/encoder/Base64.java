/*
 * Decodes Base64 text with Android's DEFAULT flags.
 */
package com.synerel.sdk.base.encoder;

public class Base64 {

    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
