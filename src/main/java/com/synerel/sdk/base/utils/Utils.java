/*
 * Shared helpers for blank checks, date and text formatting, image URLs, password hashing and
 * dp-to-px conversion.
 */
package com.synerel.sdk.base.utils;

import android.content.Context;
import android.widget.TextView;

import com.synerel.hd.common.utils.imagefactory.ImageUrlFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /** null或空白字符串 */
    public static boolean isNull(Object obj) {
        // Checks toString after trim, so "  " counts as null while the number 0 does not.
        return obj == null || obj.toString().trim().length() == 0;
    }

    public static boolean notNull(Object obj) {
        return !isNull(obj);
    }

    public static String formatDate(long millis, String pattern) {
        // A new formatter per call, with the default locale and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** format中的%s替换为value, 如"¥%s" */
    public static void setTextViewText(TextView textView, String format, String value) {
        textView.setText(String.format(format, value));
    }

    public static String getImageUrl(String url) {
        return ImageUrlFactory.getImageUrl(url);
    }

    /** 密码参数: MD5 */
    public static String getParamPassword(String password) {
        // Sends the lowercase hex MD5 of the password instead of the password itself.
        return Md5Util.makeMd5Sum(password.getBytes());
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 + 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
