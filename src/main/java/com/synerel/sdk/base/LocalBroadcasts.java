/*
 * In-process broadcast helpers that all go through the LocalBroadcastManager of BaseApplication's
 * context.
 */
package com.synerel.sdk.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * In-process broadcasts through {@link LocalBroadcastManager} of the application context.
 */
public class LocalBroadcasts {

    /**
     * Static helpers only; no instances.
     */
    private LocalBroadcasts() {
    }

    private static LocalBroadcastManager manager() {
        // Needs BaseApplication.onCreate to have run, since the context comes from there.
        return LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
    }

    public static void sendLocalBroadcast(String action) {
        // Sends an Intent carrying only the action.
        sendLocalBroadcast(new Intent(action));
    }

    public static void sendLocalBroadcast(Intent intent) {
        manager().sendBroadcast(intent);
    }

    public static void registerLocalReceiver(BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        // Every given action goes into one filter, so the receiver gets any of them; with no
        // actions it receives nothing.
        for (String action : actions) {
            filter.addAction(action);
        }
        registerLocalReceiver(receiver, filter);
    }

    public static void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager().registerReceiver(receiver, filter);
    }

    public static void unregisterLocalReceiver(BroadcastReceiver receiver) {
        manager().unregisterReceiver(receiver);
    }
}
