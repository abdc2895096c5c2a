/*
 * Logs info and debug lines under one fixed tag.
 */
package com.synerel.sdk.base.utils;

import android.util.Log;

public class VSLog {

    private static final String TAG = "VSLog";

    public static void info(String msg) {
        // String.valueOf lets a null message log as "null".
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
