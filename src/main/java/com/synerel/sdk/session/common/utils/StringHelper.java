package com.synerel.sdk.session.common.utils;

import android.util.Patterns;

/**
 * Input checks of the session screens; phone and password rules are the app's own.
 */
public class StringHelper {

    public static boolean isPureNumber(String str) {
        return str.matches("\\d+");
    }

    public static boolean isCellphone(String str) {
        return com.synerel.hd.common.utils.StringHelper.isCellphone(str);
    }

    public static boolean isPhone(String str) {
        return isCellphone(str);
    }

    public static boolean isEmail(String str) {
        return Patterns.EMAIL_ADDRESS.matcher(str).matches();
    }

    public static boolean isNumOrLetter(String str) {
        return com.synerel.hd.common.utils.Utils.isNumOrLetter(str);
    }
}
