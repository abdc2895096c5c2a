/*
 * Holds process-wide static configuration strings that any code can read and overwrite at runtime.
 * The app, Weixin and Weibo fields start as null, while the domain, source, key and secret fields
 * start non-null.
 */
package com.synerel.sdk.base.utils;

public class BaseConfig {
	
    /**
     * App name
     */
    public static String APP_NAME;
    /**
     * App版本
     */
    public static String APP_VERSION;
    
    /**
     * domain
     */
	public static String DOMAIN = "";
	public static String SOURCE = "";
	public static String SESSION_DOMAIN = "";
	public static String SESSION_FDS_DOMAIN = "";
	public static String API_KEY = "";
	public static String API_SECRET = "API_SECRET_PLACEHOLDER";

	/**
     * Weixin / Weibo config
     */
    public static String WX_APP_ID;
    public static String WX_APP_SCRIPT;
    public static String WB_APP_KEY;
}
