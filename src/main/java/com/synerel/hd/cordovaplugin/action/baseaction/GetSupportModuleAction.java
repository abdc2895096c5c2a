/*
 * Lists the plugins reported by CordovaUtils.getSupportModule as a JSON reply whose data is a flat
 * array of names, for example {"code":1,"data":["a","b"]}; args are not read.
 */
package com.synerel.hd.cordovaplugin.action.baseaction;

import android.content.Context;

import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.cordovaplugin.CordovaResult;
import com.synerel.hd.cordovaplugin.CordovaUtils;
import com.synerel.hd.cordovaplugin.action.BaseCordovaAction;

import java.util.List;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 返回支持的模块
 */
public class GetSupportModuleAction extends BaseCordovaAction {

	@Override
	public CordovaResult execAction(CordovaPlugin cordovaPlugin, Context context, JSONArray args) {
		CordovaResult cordovaResult = new CordovaResult();
		try {
			cordovaResult.jsonData = doGetSupportModuleAction(cordovaPlugin, context, args);
			cordovaResult.isSuccess = true;
		} catch (Exception e) {
			MyLog.error(GetSupportModuleAction.class, e.getMessage());
		}
		return cordovaResult;
	}

	private JSONObject doGetSupportModuleAction(CordovaPlugin cordovaPlugin, Context context, JSONArray args) throws Exception {
		// Called outside the inner try, so an exception here reaches execAction and keeps
		// isSuccess from being set.
		List<String> plugins = CordovaUtils.getSupportModule();
		// 返回支持的插件列表
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("code", 1);
			JSONArray array = new JSONArray();
			// Names are copied in list order; an empty list gives an empty data array.
			for (String plugin : plugins) {
				array.put(plugin);
			}
			jsonObject.put("data", array);
			MyLog.info(GetModuleSupportApiAction.class, jsonObject.toString());
		} catch (Exception e) {
			MyLog.error(GetSupportModuleAction.class, e.getMessage());
			// Build errors are logged and give null jsonData while execAction still marks success.
			jsonObject = null;
		}
		return jsonObject;
	}

}
