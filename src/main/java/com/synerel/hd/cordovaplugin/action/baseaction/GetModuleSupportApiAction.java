/*
 * Reports which APIs each requested plugin supports. The args are read through
 * CordovaUtils.getModuleParams. The list value of the plugin param is passed to
 * CordovaUtils.getModuleSupportApi. The resulting map becomes a data array with one object per
 * requested plugin. Exceptions before the JSON build reach execAction and keep isSuccess from
 * being set; errors during the build are logged and give null jsonData.
 */
package com.synerel.hd.cordovaplugin.action.baseaction;

import android.content.Context;

import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.cordovaplugin.CordovaParam;
import com.synerel.hd.cordovaplugin.CordovaResult;
import com.synerel.hd.cordovaplugin.CordovaUtils;
import com.synerel.hd.cordovaplugin.action.BaseCordovaAction;

import java.util.List;
import java.util.Map;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取某个模块的信息
 */
public class GetModuleSupportApiAction extends BaseCordovaAction {

	@Override
	public CordovaResult execAction(CordovaPlugin cordovaPlugin, Context context, JSONArray args) {
		CordovaResult cordovaResult = new CordovaResult();
		try {
			cordovaResult.jsonData = doGetModuleSupportApiAction(cordovaPlugin, context, args);
			cordovaResult.isSuccess = true;
		} catch (Exception e) {
			MyLog.error(GetModuleSupportApiAction.class, e.getMessage());
		}
		return cordovaResult;
	}

	private JSONObject doGetModuleSupportApiAction(CordovaPlugin cordovaPlugin, Context context, JSONArray args) throws Exception {
		// Unlike the other actions, params come from getModuleParams, and the plugin names are
		// read from valueList rather than value.
		List<CordovaParam> moduleParams = CordovaUtils.getModuleParams(args);
		List<String> plugins = null;
		// If several plugin params appear, the last one's list is used; with none, plugins stays
		// null.
		for (CordovaParam param : moduleParams) {
			if ("plugin".equals(param.key)) {
				plugins = param.valueList;
				continue;
			}
		}

		Map<String, List<String>> objects = CordovaUtils.getModuleSupportApi(plugins);
		// 返回请求的插件以及各个插件支持的api列表
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("code", 1);
			JSONArray array = new JSONArray();
			// Entries follow the requested order, not the map's order, and a name requested twice
			// appears twice.
			for (String key : plugins) {
				JSONObject moduleJsonObject = new JSONObject();
				JSONArray plugin_array = new JSONArray();
				// A requested plugin missing from the map still gets an entry with an empty array.
				if (objects.get(key) != null) {
					List<String> valueList = objects.get(key);
					for (String value : valueList) {
						plugin_array.put(value);
					}
				}
				// Example: plugins [a, b] with map {a: [x, y]} gives data
				// [{"a":["x","y"]},{"b":[]}].
				moduleJsonObject.put(key, plugin_array);
				array.put(moduleJsonObject);
			}
			jsonObject.put("data", array);
			MyLog.info(GetModuleSupportApiAction.class, jsonObject.toString());
		} catch (Exception e) {
			MyLog.error(GetModuleSupportApiAction.class, e.getMessage());
			jsonObject = null;
		}
		return jsonObject;
	}
}
