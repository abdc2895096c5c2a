/*
 * Short toasts shown through the application context.
 */
package com.synerel.sdk.base.utils;

import android.widget.Toast;

import com.synerel.sdk.base.BaseApplication;

public class ToastUtils {

    public static void showToast(String msg) {
        // Toast needs a thread with a Looper, normally the main thread.
        Toast.makeText(BaseApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        showToast(BaseApplication.getAppContext().getString(resId));
    }
}
