/*
 * Loads the native library named by LIB_NAME at class initialization, without catching failure,
 * and declares two native methods.
 */
package com.synerel.hd.common.utils;

import android.content.Context;

import java.util.Map;

public class JniHelper {


	public static String LIB_NAME = "JniHelper";
	
	static {
		System.loadLibrary(LIB_NAME);
	}
   

	public static native String get3DesKey();
	public static native String getSignHash(Context context,Map<String,String> map, String rootTempString);

}
