/*
 * Holds page names that CpAppStart.enter copies into CpConfig for when the app wakes from the
 * background or returns to the foreground.
 */
package com.synerel.hd.common.cp;

public class CpBaseDefine {
    //CP定义的常用PAGE
    public static final String active_backstage_wake = "active_backstage_wake"; // app从后台唤回
    public static final String active_switching_back = "active_switching_back"; // app切回前台
}
