package com.synerel.sdk.session.common.utils;

/**
 * Password digest of the session screens; the same as the base SDK's.
 */
public class Md5Util {

    public static String makeMd5Sum(byte[] bytes) {
        return com.synerel.sdk.base.utils.Md5Util.makeMd5Sum(bytes);
    }
}
