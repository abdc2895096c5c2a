/*
 * MD5 of raw bytes as a 32-character lowercase hex string.
 */
package com.synerel.sdk.base.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /** MD5, 十六进制小写 */
    public static String makeMd5Sum(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking turns the signed byte into 0 to 255, so byte -1 prints as "ff" and every
                // byte gives two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 ships with the Java platform, so this is wrapped unchecked instead of declared.
            throw new IllegalStateException(e);
        }
    }
}
