/*
 * execAction passes the context and args through doGoH5Action to doTopicView, whose body is empty.
 * Neither value is read and nothing changes on screen, so the returned result always has isSuccess
 * true.
 */
package com.synerel.hd.cordovaplugin.action.baseaction;

import android.content.Context;

import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.cordovaplugin.CordovaResult;
import com.synerel.hd.cordovaplugin.action.BaseCordovaAction;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

public class GoH5Action extends BaseCordovaAction {

	@Override
	public CordovaResult execAction(CordovaPlugin cordovaPlugin, Context context, JSONArray args) {
		CordovaResult cordovaResult = new CordovaResult();
		try {
			doGoH5Action(context, args);
			cordovaResult.isSuccess = true;
		} catch (Exception e) {
			MyLog.error(GoH5Action.class, e.getMessage());
		}
		return cordovaResult;
	}

	private void doGoH5Action(Context context, JSONArray args) throws Exception {
		doTopicView(context, args);
	}

	private void doTopicView(Context context, JSONArray args) throws Exception {
	}
}
