/*
 * Shared constants for the HTTP message handlers: the Message what codes SUCCESS and FAILURE, and
 * the Bundle keys that carry the response body and the failure text.
 */
package com.synerel.vipbase.http;

import com.android.volley.Cache;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;

public class OkHttpUtils {
	public static final int TIME_OUT = 5;

	/**
	 * The handlers test msg.what against these two values; any other value is ignored.
	 */
	public static final int SUCCESS = 0;
	public static final int FAILURE = 1;
	public static final String SUCCESS_KEY = "response";
	public static final String FAILURE_KEY = "failure";
	
	private static OkHttpClient mOkHttpClient;
	private static final int cacheSize = 10 * 1024 * 1024;
	private static Cache cache;
	
	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	
	
}
