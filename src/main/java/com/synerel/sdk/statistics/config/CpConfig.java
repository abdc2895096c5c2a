/*
 * Static settings that CpClient reads each time it builds a record, so a change affects only
 * records made afterwards.
 */
package com.synerel.sdk.statistics.config;

/**
 * Values sent with every statistics record.
 */
public class CpConfig {

    public static String page_prefix = "page_";
    public static String event_prefix = "active_";

    public static String app_short;
    public static String app_name;
    public static String longitude;
    public static String latitude;
    public static String location;
    public static String app_source;
    public static String campain_id;
    public static String warehouse;
    public static String channel;
    public static String userid;
    public static String vipruid;
    public static String user_class;
    /**
     * Names of the events that CpFrontBack triggers on front and back switches.
     */
    public static String active_backstage_wake;
    public static String active_switching_back;
    /** 服务器时间 - 本机时间 (秒) */
    public static long time_deviation;
    /** 本次启动时间, 会话id的一部分 */
    public static long initTime = System.currentTimeMillis();

    public static void setAppShort(String appShort) {
        app_short = appShort;
    }
}
