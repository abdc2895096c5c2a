/*
 * Second static facade over ISDKSupport, separate from SDKSupport, so the two can be set
 * independently. The static initializer installs DefaultSessionSupport, and the setter ignores
 * null, so the field stays non-null after class initialization. Each static method forwards
 * unchanged to the current implementation.
 */
package com.synerel.sdk.custom;

import android.content.Context;

public class SessionSupport {

	/**
	 * The setter's parameter has the same name, so inside setSessionSupport only the
	 * class-qualified name reaches this field.
	 */
	private static ISDKSupport mSessionSupport;
	static {
		// Runs on first use of the class, so calls made before any host setup still reach
		// DefaultSessionSupport.
		setSessionSupport(new DefaultSessionSupport());
	}

	public static void setSessionSupport(ISDKSupport mSessionSupport) {
		// A null argument keeps the current implementation.
		if (mSessionSupport != null) {
			synchronized (SessionSupport.class) {
				SessionSupport.mSessionSupport = mSessionSupport;
			}
		}
	}
	
	public static void showProductDetail(Context activity, String brandStoreSn) {
		mSessionSupport.showProductDetail(activity, brandStoreSn);
	}
	
	public static void goHome(Context activity) {
		mSessionSupport.goHome(activity);
	}
	
	public static void showProgress(Context activity) {
		mSessionSupport.showProgress(activity);
	}
	
	public static void hideProgress(Context activity) {
		mSessionSupport.hideProgress(activity);
	}
	
	public static void showTip(Context activity,String msg) {
		mSessionSupport.showTip(activity, msg);
	}
	
	public static void showError(Context activity,String msg) {
		mSessionSupport.showError(activity, msg);
	}
	
	public static  String getDeviceToken() {
		return mSessionSupport.getDeviceToken();
	}

	public static String getWarehouse() {
		return mSessionSupport.getWarehouse();
	}
	
	public static String getVipChannel() {
		return mSessionSupport.getVipChannel();
	}

	public static String getSource() {
		// With the default installed this returns null, so callers must handle null.
		return mSessionSupport.getSource();
	}
	
	public static void onPaySuccess(Context activity) {
		mSessionSupport.onPaySuccess(activity);
	}

	public static void onPayFailed(Context activity) {
		mSessionSupport.onPayFailed(activity);
	}

	public static void goResetCity(Context context) {
		mSessionSupport.goResetCity(context);
	}

	public static void backPersonalCenter(Context context) {
		mSessionSupport.backPersonalCenter(context);
	}
}
