/*
 * Lowercase hex MD5 of a string's default-charset bytes.
 */
package com.synerel.sdk.base.secure.encode;

import com.synerel.sdk.base.utils.Md5Util;

public class MD5 {

    /** 字符串的MD5(十六进制小写) */
    public static String digest2Str(String str) {
        return Md5Util.makeMd5Sum(str.getBytes());
    }
}
