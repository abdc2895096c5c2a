/*
 * Holds the statistics post address; while it is null or empty, CpClient sends nothing.
 */
package com.synerel.sdk.statistics.config;

public class Constants {

    /** 统计数据上报地址 */
    public static String HTTP_LOG_DO_URL;
}
