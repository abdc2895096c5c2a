/*
 * Provides a device id kept in shared preferences, plus the screen size in pixels from the
 * application context.
 */
package com.synerel.sdk.statistics.util;

import android.content.SharedPreferences;

import com.synerel.sdk.base.BaseApplication;

import java.util.UUID;

public class Utils {

    private static String mid;

    /** 设备id: 首次生成后保存在本地 */
    public static synchronized String getMid() {
        // Cached after the first call; the method is synchronized so concurrent first calls create
        // only one id.
        if (mid == null) {
            SharedPreferences sp = BaseApplication.getAppContext().getSharedPreferences("cp_config", 0);
            mid = sp.getString("mid", null);
            if (mid == null) {
                // A UUID without dashes has 32 hex characters, and the first 20 are kept as the
                // id.
                mid = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
                // commit writes synchronously, so the id is on disk before it is returned.
                sp.edit().putString("mid", mid).commit();
            }
        }
        return mid;
    }

    public static int getScreenWidth() {
        return BaseApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return BaseApplication.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isNull(Object obj) {
        return com.synerel.sdk.base.utils.Utils.isNull(obj);
    }

    public static boolean notNull(Object obj) {
        return com.synerel.sdk.base.utils.Utils.notNull(obj);
    }
}
