// Stand-in for the Bugly crash reporting SDK (not served by any registry): it reports nothing anywhere,
// it only logs what the app hands it.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public final class CrashReport {
    private static final String TAG = "CrashReport";

    private CrashReport() {
    }

    public static class UserStrategy {
        public UserStrategy(Context context) {
        }

        public void setAppVersion(String version) {
        }

        public void setAppChannel(String channel) {
        }
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        Log.i(TAG, "crash reporting stand-in, app " + appId);
    }

    public static void setUserId(String userId) {
        Log.i(TAG, "user " + userId);
    }
}
