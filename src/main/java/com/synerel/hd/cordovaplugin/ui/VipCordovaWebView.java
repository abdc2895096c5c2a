/*
 * Extends the Cordova web view so that plain Android clients can be set on it: each non-Cordova
 * WebViewClient or WebChromeClient is wrapped in a Cordova one that forwards selected callbacks.
 * Construction loads Cordova config from an Activity and, for a CordovaInterface context, runs
 * Cordova's full init with its own clients. Both key handlers leave the back key unconsumed. The
 * view also stores, for six event kinds, a registered flag and a JavaScript method name that other
 * code sets and reads.
 */
package com.synerel.hd.cordovaplugin.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

/**
 * 基于android原生的WebView的封装
 */
public class VipCordovaWebView extends CordovaWebView {  
	/**
	 * String keys for the six event kinds; nothing in this class reads them.
	 */
	public final static String EVENT_TYPE_DEVICEBACK = "event_type_deviceback";
	public final static String EVENT_TYPE_APPRESUME = "event_type_appresume";
	public final static String EVENT_TYPE_APPPAUSE = "event_type_apppause";
	public final static String EVENT_TYPE_PAYMENT_RESULT = "event_type_payment_result";
	public final static String EVENT_TYPE_CUSTOMER_SHAKED_MOBILEPHONE = "event_type_customer_shaked_mobilephone";
	public final static String EVENT_TYPE_CHECKPAYMENTAPPS = "event_type_checkpaymentapps";
	
	/**
	 * Each flag pairs with the method name below for the same event. They start as false and null
	 * and are set separately, so a caller must keep a flag and its name in step.
	 */
	private boolean isRegDeviceBack = false;
	private boolean isRegAppResume = false;
	private boolean isRegAppPause = false;
	private boolean isRegPayment_Result = false;
	private boolean isRegAppShaked = false;
	private boolean isRegCheckApps = false;
	
	private String deviceback_jsmethod = null;
	private String appresume_jsmethod = null;
	private String apppause_jsmethod = null;
	private String payment_result_jsmethod = null;
	private String appshaked_jsmethod = null;
	private String checkapps_jsmethod = null;

	/**
	 * Stays null unless the context is a CordovaInterface; the wrapper clients below are then
	 * built with null.
	 */
	private CordovaInterface cordova;
	
	public VipCordovaWebView(Context context) {
		super(context);
		init(context);
	}

	public VipCordovaWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VipCordovaWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public VipCordovaWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing){ 
		super(context, attrs, defStyle, privateBrowsing);
		init(context);
	}
	
	/**
	 * Cordova config is loaded only when the view is built from an Activity. With any other
	 * context it is skipped. A Cordova host sets the view up at once (Cordova 3.6+ would do it
	 * only at the first load, replacing the clients set before it).
	 */
	private void init(Context context){
		if(context instanceof Activity){
			// Config is loaded before the branch below, whose Config getters read what has been
			// loaded.
			Config.init((Activity)context);
		}
		if(context instanceof CordovaInterface){
			cordova = (CordovaInterface) context;
			init(cordova, makeWebViewClient(cordova), makeWebChromeClient(cordova), Config.getPluginEntries(),
					Config.getWhitelist(), Config.getExternalWhitelist(), Config.getPreferences());
		}
	}

	/** Cordova 3.6+ takes only its own clients: a plain one is handed its calls through one. */
	@Override
	public void setWebViewClient(final WebViewClient client) {
		// A CordovaWebViewClient is installed unchanged; any other client gets a wrapper.
		// Callbacks the wrapper does not override keep Cordova's default handling and never reach
		// the plain client.
		super.setWebViewClient(client instanceof CordovaWebViewClient ? client : new CordovaWebViewClient(cordova, this) {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return client.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Cordova's own page handling runs only once the plugin manager exists; the plain
				// client is called after it either way.
				if (pluginManager != null) {
					super.onPageStarted(view, url, favicon);
				}
				client.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (pluginManager != null) {
					super.onPageFinished(view, url);
				}
				client.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Load errors and SSL errors go only to the plain client, which decides through
				// the handler whether to proceed; Cordova's handling of them is skipped.
				client.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				client.onReceivedSslError(view, handler, error);
			}
		});
	}

	@Override
	public void setWebChromeClient(final WebChromeClient client) {
		// Only progress and title reach a plain chrome client; all other chrome callbacks stay
		// with Cordova's client.
		super.setWebChromeClient(client instanceof CordovaChromeClient ? client : new CordovaChromeClient(cordova, this) {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				client.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				client.onReceivedTitle(view, title);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves the back key unconsumed, so the parent view's back handling is
		// skipped and the event goes on to the hosting Activity.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key release is treated the same way, so the view takes neither half of a back press.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return false;
		}else{
			return super.onKeyUp(keyCode, event);
		}
	}

	/**
	 * These are plain accessors: nothing here acts on the flags or names, which only carry state
	 * between callers.
	 */
	public boolean isRegPayment_Result() {
		return isRegPayment_Result;
	}

	public void setIsRegPayment_Result(boolean isRegPayment_Result) {
		this.isRegPayment_Result = isRegPayment_Result;
	}

	public boolean isRegDeviceBack() {
		return isRegDeviceBack;
	}

	public void setIsRegDeviceBack(boolean isRegDeviceBack) {
		this.isRegDeviceBack = isRegDeviceBack;
	}

	public boolean isRegAppResume() {
		return isRegAppResume;
	}

	public void setIsRegAppResume(boolean isRegAppResume) {
		this.isRegAppResume = isRegAppResume;
	}

	public boolean isRegAppPause() {
		return isRegAppPause;
	}

	public void setIsRegAppPause(boolean isRegAppPause) {
		this.isRegAppPause = isRegAppPause;
	}

	public String getDeviceback_jsmethod() {
		return deviceback_jsmethod;
	}

	public void setDeviceback_jsmethod(String deviceback_jsmethod) {
		this.deviceback_jsmethod = deviceback_jsmethod;
	}

	public String getAppresume_jsmethod() {
		return appresume_jsmethod;
	}

	public void setAppresume_jsmethod(String appresume_jsmethod) {
		this.appresume_jsmethod = appresume_jsmethod;
	}

	public String getApppause_jsmethod() {
		return apppause_jsmethod;
	}

	public void setApppause_jsmethod(String apppause_jsmethod) {
		this.apppause_jsmethod = apppause_jsmethod;
	}

	public String getPayment_result_jsmethod() {
		return payment_result_jsmethod;
	}

	public void setPayment_result_jsmethod(String payment_result_jsmethod) {
		this.payment_result_jsmethod = payment_result_jsmethod;
	}

	public boolean isRegAppShaked() {
		return isRegAppShaked;
	}

	public void setIsRegAppShaked(boolean isRegAppShaked) {
		this.isRegAppShaked = isRegAppShaked;
	}

	public boolean isRegCheckApps() {
		return isRegCheckApps;
	}

	public void setIsRegCheckApps(boolean isRegCheckApps) {
		this.isRegCheckApps = isRegCheckApps;
	}

	public String getAppshaked_jsmethod() {
		return appshaked_jsmethod;
	}

	public void setAppshaked_jsmethod(String appshaked_jsmethod) {
		this.appshaked_jsmethod = appshaked_jsmethod;
	}

	/**
	 * As with the other events, nothing ties this name to isRegCheckApps; null means no name was
	 * set.
	 */
	public String getCheckapps_jsmethod() {
		return checkapps_jsmethod;
	}

	public void setCheckapps_jsmethod(String checkapps_jsmethod) {
		this.checkapps_jsmethod = checkapps_jsmethod;
	}

}
