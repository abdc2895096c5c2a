/*
 * Delegates Base64 encoding to the base SDK's encoder under this package name.
 */
package com.synerel.vipbase.utils;

public class Base64 {

    public static String encode(byte[] data) {
        return com.synerel.sdk.base.secure.encode.Base64.encode(data);
    }
}
