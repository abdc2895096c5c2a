/*
 * Contract for one Cordova action: given the calling plugin, an Android context and the JSON args,
 * it returns a CordovaResult.
 */
package com.synerel.hd.cordovaplugin.action;

import android.content.Context;

import com.synerel.hd.cordovaplugin.CordovaResult;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

public interface IAction {
	public CordovaResult execAction(CordovaPlugin cordovaPlugin, Context context, JSONArray args);
}
