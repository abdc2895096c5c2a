/*
 * Application that keeps itself in a static field as the process-wide context.
 */
package com.synerel.sdk.base;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Before this runs the static is null, so getAppContext needs the application created
        // first.
        appContext = this;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
