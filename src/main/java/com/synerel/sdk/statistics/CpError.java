/*
 * Records a throwable as an "error" record named by its class, with the stack trace as describe; a
 * null throwable records nothing.
 */
package com.synerel.sdk.statistics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class CpError {

    /** 上报异常 */
    public static void summit(Throwable e) {
        if (e == null) {
            return;
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("describe", Log.getStackTraceString(e));
        CpClient.record("error", e.getClass().getName(), data);
    }
}
