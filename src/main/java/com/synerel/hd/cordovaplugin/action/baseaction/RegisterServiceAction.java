/*
 * Records, on the hosting VipCordovaWebView, which JavaScript method should receive a given native
 * event. execAction stores the plugin's web view in a field. doRegisterServiceAction then reads
 * eventtype and jsmethod from the args. For a known event type, it turns on that event's
 * registration flag and saves the method name through the matching setters.
 */
package com.synerel.hd.cordovaplugin.action.baseaction;

import android.content.Context;

import com.synerel.hd.common.utils.JsonUtils;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.cordovaplugin.CordovaParam;
import com.synerel.hd.cordovaplugin.CordovaResult;
import com.synerel.hd.cordovaplugin.action.BaseCordovaAction;
import com.synerel.hd.cordovaplugin.ui.VipCordovaWebView;

import java.util.List;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;

/**
 * 注册事件回调服务
 */
public class RegisterServiceAction extends BaseCordovaAction {

	/**
	 * Reassigned on every execAction call and read only by doRegisterServiceAction; it holds the
	 * web view of whichever call ran last.
	 */
	private CordovaWebView cordovaWebView;

	@Override
	public CordovaResult execAction(CordovaPlugin cordovaPlugin, Context context, JSONArray args) {
		CordovaResult cordovaResult = new CordovaResult();
		try {
			// Must precede doRegisterServiceAction, which reads this field rather than taking the
			// web view as an argument.
			cordovaWebView = cordovaPlugin.webView;// 获取cordovaplugin的webview
			doRegisterServiceAction(context, args);
			cordovaResult.isSuccess = true;
		} catch (Exception e) {
			MyLog.error(RegisterServiceAction.class, e.getMessage());
		}
		return cordovaResult;
	}

	private void doRegisterServiceAction(Context context, JSONArray args) throws Exception {
		List<CordovaParam> cordovaParams = JsonUtils.toList(args);
		String eventtype = null;
		String jsmethod = null;
		// The last occurrence of each key wins; continue skips the jsmethod test for a param
		// already matched as eventtype.
		for (CordovaParam cordovaParam : cordovaParams) {
			if ("eventtype".equals(cordovaParam.key)) {
				eventtype = cordovaParam.value;
				continue;
			}
			if ("jsmethod".equals(cordovaParam.key)) {
				jsmethod = cordovaParam.value;
			}
		}

		// 按事件类型登记对应的js方法名
		if (cordovaWebView instanceof VipCordovaWebView && Utils.notNull(eventtype) && Utils.notNull(jsmethod)) {
			// Six event types are recognised, each with its own flag and method setter; any other
			// eventtype, a non-Vip web view or a failed notNull check registers nothing yet still
			// reports success. Example: eventtype event_type_apppause with jsmethod onPause calls
			// setIsRegAppPause(true) and setApppause_jsmethod("onPause").
			if ("event_type_deviceback".equals(eventtype)) {
				((VipCordovaWebView) cordovaWebView).setIsRegDeviceBack(true);
				((VipCordovaWebView) cordovaWebView).setDeviceback_jsmethod(jsmethod);
			} else if ("event_type_appresume".equals(eventtype)) {
				((VipCordovaWebView) cordovaWebView).setIsRegAppResume(true);
				((VipCordovaWebView) cordovaWebView).setAppresume_jsmethod(jsmethod);
			} else if ("event_type_apppause".equals(eventtype)) {
				((VipCordovaWebView) cordovaWebView).setIsRegAppPause(true);
				((VipCordovaWebView) cordovaWebView).setApppause_jsmethod(jsmethod);
			} else if ("event_type_payment_result".equals(eventtype)) {
				((VipCordovaWebView) cordovaWebView).setIsRegPayment_Result(true);
				((VipCordovaWebView) cordovaWebView).setPayment_result_jsmethod(jsmethod);
			} else if ("event_type_customer_shaked_mobilephone".equals(eventtype)) {
				((VipCordovaWebView) cordovaWebView).setIsRegAppShaked(true);
				((VipCordovaWebView) cordovaWebView).setAppshaked_jsmethod(jsmethod);
			} else if ("event_type_checkpaymentapps".equals(eventtype)) {
				((VipCordovaWebView) cordovaWebView).setIsRegCheckApps(true);
				((VipCordovaWebView) cordovaWebView).setCheckapps_jsmethod(jsmethod);
			}
		}
	}

}
