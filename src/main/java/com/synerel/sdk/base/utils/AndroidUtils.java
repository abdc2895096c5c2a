/*
 * Device and app lookups through BaseApplication's context, returning a fallback instead of
 * throwing.
 */
package com.synerel.sdk.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.synerel.sdk.base.BaseApplication;

public class AndroidUtils {

    /** 设备IMEI, 无权限或取不到时返回"" */
    public static String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) BaseApplication.getAppContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            // Missing permission and a null device id both end as "".
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static boolean isMainThread() {
        // A thread without a Looper has myLooper null, so it counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static String getAppVersionName(String defaultName) {
        Context context = BaseApplication.getAppContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A null versionName or an unknown package both give defaultName.
            return name == null ? defaultName : name;
        } catch (PackageManager.NameNotFoundException e) {
            return defaultName;
        }
    }
}
