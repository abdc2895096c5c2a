/*
 * Static host and path strings; the combined router URLs are concatenated once, when the class
 * loads.
 */
package com.synerel.hd.common.config;

/**
 * 接口域名配置, HostRouterManager.init()时读取
 */
public class HostConfig {

    public static String HTTP_HOST = "http://mapi.shop.example";

    public static String REST_HTTPS_HOST = "https://mapi.shop.example";

    /**
     * Appended to both hosts to form the router URLs below.
     */
    public static String HTTP_SWITCH_DO_URL_SUFFIX = "/vips-mobile/router.do";

    /**
     * Reassigning HTTP_HOST later does not change this value; it must be rebuilt too.
     */
    public static String HTTP_SWITCH_DO_URL = HTTP_HOST + HTTP_SWITCH_DO_URL_SUFFIX;

    @Deprecated
    public static String HTTPS_SWITCH_DO_URL = REST_HTTPS_HOST + HTTP_SWITCH_DO_URL_SUFFIX;

    public static String REST_URL_PREFIX = "/vips-mobile/rest";

    public static String HTTP_LOG_DO_URL = "http://log.shop.example/log";

    @Deprecated
    public static String CART_URL_PREFIX = "http://cart.shop.example";

    @Deprecated
    public static String CART_NATIVE_URL_PREFIX = "http://cart.shop.example/native";
}
