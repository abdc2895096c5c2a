/*
 * Answers whether a named API is supported within a plugin. execAction parses the Cordova args
 * into key/value params and takes the plugin and name values. It asks CordovaUtils.checkSupportApi
 * and wraps the answer in a JSON reply with code 1 and a one-element data array. Exceptions from
 * parsing or from the support check propagate to execAction, which logs them and returns without
 * setting isSuccess to true.
 */
package com.synerel.hd.cordovaplugin.action.baseaction;

import android.content.Context;

import com.synerel.hd.common.utils.JsonUtils;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.cordovaplugin.CordovaParam;
import com.synerel.hd.cordovaplugin.CordovaResult;
import com.synerel.hd.cordovaplugin.CordovaUtils;
import com.synerel.hd.cordovaplugin.action.BaseCordovaAction;

import java.util.List;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询模块是否支持某个api
 */
public class CheckSupportApiAction extends BaseCordovaAction {

	@Override
	public CordovaResult execAction(CordovaPlugin cordovaPlugin, Context context, JSONArray args) {
		CordovaResult cordovaResult = new CordovaResult();
		try {
			cordovaResult.jsonData = doCheckSupportApiAction(cordovaPlugin, context, args);
			cordovaResult.isSuccess = true;
		} catch (Exception e) {
			MyLog.error(CheckSupportApiAction.class, e.getMessage());
		}
		return cordovaResult;
	}

	private JSONObject doCheckSupportApiAction(CordovaPlugin cordovaPlugin, Context context, JSONArray args) throws Exception {
		List<CordovaParam> cordovaParams = JsonUtils.toList(args);
		String plugin = null;
		String name = null;
		// Keys other than plugin and name are ignored; for a repeated key the last value wins, and
		// a missing key leaves null.
		for (CordovaParam cordovaParam : cordovaParams) {
			if ("plugin".equals(cordovaParam.key)) {
				plugin = cordovaParam.value;
			} else if ("name".equals(cordovaParam.key)) {
				name = cordovaParam.value;
			}
		}

		boolean isSupport = CordovaUtils.checkSupportApi(plugin, name);

		// 返回是否支持某个api
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("code", 1);
			JSONArray array = new JSONArray();
			JSONObject dataJsonObject = new JSONObject();
			dataJsonObject.put("plugin", plugin);
			dataJsonObject.put("name", name);
			// Example: plugin "share", name "open", supported gives
			// {"code":1,"data":[{"plugin":"share","name":"open","support":1}]}; a null plugin or
			// name is dropped from data because JSONObject.put removes a key given null.
			dataJsonObject.put("support", isSupport ? 1 : 0);
			array.put(dataJsonObject);
			jsonObject.put("data", array);
			MyLog.info(CheckSupportApiAction.class, jsonObject.toString());
		} catch (Exception e) {
			MyLog.error(CheckSupportApiAction.class, e.getMessage());
			// A JSON build failure is logged and returns null, so execAction still sets isSuccess
			// with null jsonData.
			jsonObject = null;
		}
		return jsonObject;
	}

}
