/*
 * Returns the app version to the web page as {"code":1,"data":{"version":...}}, built from
 * CordovaUtils.getAppVersion; the plugin, context and args are not read.
 */
package com.synerel.hd.cordovaplugin.action.baseaction;

import android.content.Context;

import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.cordovaplugin.CordovaResult;
import com.synerel.hd.cordovaplugin.CordovaUtils;
import com.synerel.hd.cordovaplugin.action.BaseCordovaAction;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取应用的版本号
 */
public class GetAppVersionAction extends BaseCordovaAction {

	/**
	 * The helper catches its own exceptions, so this always marks success; a JSON or version
	 * lookup failure shows up only as null jsonData.
	 */
	@Override
	public CordovaResult execAction(CordovaPlugin cordovaPlugin, Context context, JSONArray args) {
		CordovaResult cordovaResult = new CordovaResult();
		try {
			cordovaResult.jsonData = doGetAppVersionAction(cordovaPlugin, context, args);
			cordovaResult.isSuccess = true;
		} catch (Exception e) {
			MyLog.error(GetAppVersionAction.class, e.getMessage());
		}
		return cordovaResult;
	}

	private JSONObject doGetAppVersionAction(CordovaPlugin cordovaPlugin, Context context, JSONArray args) throws Exception {

		// 返回应用版本号
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("code", 1);
			JSONObject dataJsonObject = new JSONObject();
			// Whatever getAppVersion returns is stored unchanged; a null return drops the version
			// key, since JSONObject.put removes a key given null.
			dataJsonObject.put("version", CordovaUtils.getAppVersion());
			jsonObject.put("data", dataJsonObject);
			MyLog.info(GetAppVersionAction.class, jsonObject.toString());
		} catch (Exception e) {
			MyLog.error(GetAppVersionAction.class, e.getMessage());
			jsonObject = null;
		}
		return jsonObject;
	}
}
