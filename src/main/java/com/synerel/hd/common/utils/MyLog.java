/*
 * Logs through android.util.Log, using the simple name of a given class as the tag (or a
 * caller-supplied tag in one info overload); each message goes through String.valueOf, so a null
 * message is logged as "null".
 */
package com.synerel.hd.common.utils;

import android.util.Log;

/**
 * 以类名为tag的日志
 */
public class MyLog {

    public static void error(Class<?> clazz, String msg) {
        Log.e(clazz.getSimpleName(), String.valueOf(msg));
    }

    public static void error(Class<?> clazz, Throwable e) {
        // With only a Throwable, its toString (or "null") becomes the message text and the stack
        // trace is attached as well.
        Log.e(clazz.getSimpleName(), String.valueOf(e), e);
    }

    public static void error(Class<?> clazz, String msg, Throwable e) {
        Log.e(clazz.getSimpleName(), String.valueOf(msg), e);
    }

    public static void info(Class<?> clazz, String msg) {
        Log.i(clazz.getSimpleName(), String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(Class<?> clazz, String msg) {
        Log.d(clazz.getSimpleName(), String.valueOf(msg));
    }
}
