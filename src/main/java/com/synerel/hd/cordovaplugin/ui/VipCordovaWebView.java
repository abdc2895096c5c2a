package com.synerel.hd.cordovaplugin.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaWebView;

/**
 * 基于android原生的WebView的封装
 */
public class VipCordovaWebView extends CordovaWebView {  
	/**
	 * Event type names for the events that pages can register for below.
	 */
	public final static String EVENT_TYPE_DEVICEBACK = "event_type_deviceback";
	public final static String EVENT_TYPE_APPRESUME = "event_type_appresume";
	public final static String EVENT_TYPE_APPPAUSE = "event_type_apppause";
	public final static String EVENT_TYPE_PAYMENT_RESULT = "event_type_payment_result";
	public final static String EVENT_TYPE_CUSTOMER_SHAKED_MOBILEPHONE = "event_type_customer_shaked_mobilephone";
	public final static String EVENT_TYPE_CHECKPAYMENTAPPS = "event_type_checkpaymentapps";
	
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
	 * context it is skipped.
	 */
	private void init(Context context){
		if(context instanceof Activity){
			Config.init((Activity)context);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return false;
		}else{
			return super.onKeyUp(keyCode, event);
		}
	}

	public boolean isRegPayment_Result() {
		return isRegPayment_Result;
	}

	/**
	 * Only stores the flag. Whether the payment result is passed to payment_result_jsmethod
	 * depends on callers reading both values.
	 */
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

	public String getCheckapps_jsmethod() {
		return checkapps_jsmethod;
	}

	public void setCheckapps_jsmethod(String checkapps_jsmethod) {
		this.checkapps_jsmethod = checkapps_jsmethod;
	}

}
