/*
 * Static helpers built on a private md5 that returns 32 lowercase hex characters of the UTF-8
 * bytes.
 */
package com.synerel.hd.common.config;

import android.content.Context;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 接口签名与加密
 */
public class SecurityConfig {

    /**
     * 本应用的安全key(由包名生成)
     */
    public static String getSecureKey(Context context) throws Exception {
        // The first 16 hex characters of the package name's digest.
        return md5(context.getPackageName()).substring(0, 16);
    }

    /**
     * 签名: 按key排序的 k=v 串接上secret后取MD5
     */
    public static String getSignHash(Context context, Map<String, String> params, String secret) throws Exception {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts the keys, so the string is the same whatever the map's order; {b=2, a=1}
        // with secret s hashes a=1&b=2s.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        // A null secret signs the pairs alone.
        if (secret != null) {
            sb.append(secret);
        }
        return md5(sb.toString());
    }

    /**
     * 加密请求体, 得到edata
     */
    public static String encodeStr(Context context, String plain, String tokenSecret, String dsecret, int eversion) {
        // Encodes the bytes of plain in the platform default charset as one-line Base64.
        return Base64.encodeToString(plain.getBytes(), Base64.NO_WRAP);
    }

    private static String md5(String s) throws Exception {
        byte[] bytes = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Formatter treats a Byte as unsigned here, so each byte gives exactly two digits.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
