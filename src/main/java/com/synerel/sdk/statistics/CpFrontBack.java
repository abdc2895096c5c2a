/*
 * Counts started screens to report switches to the background and back to the front as trig
 * events.
 */
package com.synerel.sdk.statistics;

import android.app.Activity;

import com.synerel.sdk.statistics.config.CpConfig;

/**
 * Front/back switching of the app, told by the screens' onStart (wake) and onStop (back).
 */
public class CpFrontBack {

    private static int sVisible;
    private static boolean sInBack;

    public static synchronized void wake(Activity parent, Activity activity) {
        sVisible++;
        if (sInBack) {
            sInBack = false;
            CpEvent.trig(CpConfig.active_backstage_wake);
        }
    }

    public static synchronized void back(Activity parent, Activity activity) {
        // With two started screens the count is 2. The first stop leaves 1; the second reaches 0
        // and marks background unless that screen is finishing. A finishing screen still lowers
        // the count.
        if (sVisible > 0 && --sVisible == 0 && !activity.isFinishing()) {
            sInBack = true;
            CpEvent.trig(CpConfig.active_switching_back);
        }
    }
}
