/*
 * Static facade that forwards every call to one ISDKSupport and returns whatever that
 * implementation returns. The static initializer installs DefaultSDKSupport, and setSDKSupport can
 * replace it later. Because the setter ignores null, the field is never null once the class is
 * initialized, so the forwarders need no null check.
 */
package com.synerel.sdk.custom;

import android.content.Context;

public class SDKSupport {

    /**
     * This one implementation serves all callers in the process, so replacing it changes the
     * behaviour of every later call.
     */
    private static ISDKSupport sCartSupport;

    static {
        // Runs on first use of the class, so calls made before the host sets its own support still
        // reach a working implementation.
        SDKSupport.setSDKSupport(new DefaultSDKSupport());
    }

    public static void setSDKSupport(ISDKSupport support) {
        // A null argument leaves the current implementation in place instead of clearing it.
        if (support != null) {
            synchronized (SDKSupport.class) {
                sCartSupport = support;
            }
        }
    }

    public static void showProductDetail(Context activity, String brandStoreSn) {
        sCartSupport.showProductDetail(activity, brandStoreSn);
    }

    public static void goHome(Context activity) {
        sCartSupport.goHome(activity);
    }

    public static void showProgress(Context activity) {
        sCartSupport.showProgress(activity);
    }

    public static void hideProgress(Context activity) {
        sCartSupport.hideProgress(activity);
    }

    public static void showTip(Context activity, String msg) {
        sCartSupport.showTip(activity, msg);
    }

    public static void showError(Context activity, String msg) {
        sCartSupport.showError(activity, msg);
    }

    public static  String getDeviceToken() {
        return sCartSupport.getDeviceToken();
    }

    public static String getWarehouse() {
        return sCartSupport.getWarehouse();
    }

    public static String getVipChannel() {
        return sCartSupport.getVipChannel();
    }

    public static String getSource() {
        // With the default installed this returns null, so callers must handle null.
        return sCartSupport.getSource();
    }
    
    public static void onPaySuccess(Context activity) {
        sCartSupport.onPaySuccess(activity);
    }
    
    public static void onPayFailed(Context activity) {
        sCartSupport.onPayFailed(activity);
    }

    public static void goResetCity(Context context) {
        sCartSupport.goResetCity(context);
    }

    public static void backPersonalCenter(Context context) {
        sCartSupport.backPersonalCenter(context);
    }
}
