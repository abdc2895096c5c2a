/*
 * Reads the display metrics from the application resources on every call, unlike the values
 * Configure.init stores once.
 */
package com.synerel.hd.common.utils;

import com.synerel.hd.app.VipHDApplication;

public class DeviceUtil {

    public static int getScreenWidth() {
        return VipHDApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return VipHDApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }
}
