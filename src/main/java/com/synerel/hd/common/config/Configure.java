/*
 * Holds app-wide statics: version and MID are fixed when the class loads, image and download
 * settings are plain defaults, and init fills in the screen and memory values. init copies the
 * display metrics into both Configure and VipHDApplication, so it must run before either is read.
 */
package com.synerel.hd.common.config;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;

import com.synerel.hd.BuildConfig;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.utils.FileHelper;
import com.synerel.hd.common.utils.Utils;

/**
 * 应用全局配置
 */
public class Configure {

    public static String APP_VERSION = BuildConfig.VERSION_NAME;
    /**
     * Computed once, when the class is first used.
     */
    public static String MID = Utils.getMid();

    /**
     * 0 until init runs.
     */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;

    /** 图片服务器: 为true时图片地址带尺寸后缀 */
    public static boolean ENABLE_IMAGE_SERVER = true;
    /** 图片域名(仅host) */
    public static String PIC_URL = "img.example";
    public static String PIC_WEBP_URL = "img.example";
    /** 相对图片路径的前缀 */
    public static String RESOURCE_BASE_URL = "http://img.example/";

    /** 升级包下载目录 */
    public static String downappPath = FileHelper.getSdCardDir() + "/synerel_hd_download/";

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
        VipHDApplication.screenWidth = dm.widthPixels;
        VipHDApplication.screenHeight = dm.heightPixels;
        VipHDApplication.screenDensity = dm.density;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // totalMem is in bytes, so this is KiB.
        VipHDApplication.memoryTotal = info.totalMem / 1024;
        // True on API level 14 and above.
        VipHDApplication.VERSION_SDK = android.os.Build.VERSION.SDK_INT >= 14;
    }
}
