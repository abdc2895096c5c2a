/*
 * Ends the hosting screen when a web page reports a challenge result. It reads "status" and
 * "challengeToken" from the parameters and then finishes the context if it is a
 * NewSpecialActivity. It returns a successful result in every case.
 */
package com.synerel.hd.cordovaplugin.action.useraction;

import android.content.Context;

import com.synerel.hd.common.utils.JsonUtils;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.cordovaplugin.CordovaParam;
import com.synerel.hd.cordovaplugin.CordovaResult;
import com.synerel.hd.cordovaplugin.action.BaseCordovaAction;
import com.synerel.hd.operation.ui.NewSpecialActivity;

import java.util.List;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

public class ChallengeSysResultAction extends BaseCordovaAction {

	@Override
	public CordovaResult execAction(CordovaPlugin plugin, Context context, JSONArray params) {
		// Delegates to the private overload; the plugin is not used.
		return execAction(context, params);
	}
	
	private CordovaResult execAction(Context context, JSONArray params) {
		CordovaResult result = new CordovaResult();
		try {
			String status = "";
			String challengeToken = "";
			List<CordovaParam> cordovaParams = JsonUtils.toList(params);
		    for (CordovaParam param : cordovaParams) {
		    	if ("status".equals(param.key)) {
		            status = param.value;
		        }
		    	if ("challengeToken".equals(param.key)) {
		    		challengeToken = param.value;
		    	}
		    }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs in finally, so the caller sees success even when parameter parsing throws.
			result.isSuccess = true;
		}
		
		// Any other kind of context is left open.
		if (Utils.notNull(context) && context instanceof NewSpecialActivity) {
			((NewSpecialActivity)context).finish();
		}
		return result;
	}
}
