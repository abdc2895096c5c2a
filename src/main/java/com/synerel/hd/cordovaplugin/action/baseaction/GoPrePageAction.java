/*
 * Closes the current page for the web content. A context that implements CordovaActions.IGoPrePage
 * handles it through goPrePageAction; otherwise doTopicView finishes the context only when it is a
 * NewSpecialActivity.
 */
package com.synerel.hd.cordovaplugin.action.baseaction;

import android.content.Context;

import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.cordovaplugin.CordovaActions;
import com.synerel.hd.cordovaplugin.CordovaResult;
import com.synerel.hd.cordovaplugin.action.BaseCordovaAction;
import com.synerel.hd.operation.ui.NewSpecialActivity;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

/**
 * 关闭界面，返回上一个界面
 */
public class GoPrePageAction extends BaseCordovaAction {

	/**
	 * Args are never read; isSuccess is true whenever neither path throws, even if nothing was
	 * closed.
	 */
	@Override
	public CordovaResult execAction(CordovaPlugin cordovaPlugin, Context context, JSONArray args) {
		CordovaResult cordovaResult = new CordovaResult();
		try {
			doGoPrePageAction(context, args);
			cordovaResult.isSuccess = true;
		} catch (Exception e) {
			MyLog.error(GoPrePageAction.class, e.getMessage());
		}
		return cordovaResult;
	}

	/**
	 * The IGoPrePage check comes first, so a NewSpecialActivity implementing that interface is
	 * handled by its own goPrePageAction rather than by finish.
	 */
	private void doGoPrePageAction(Context context, JSONArray args) throws Exception {
		/**
		 * 退出专场
		 */
		if (context instanceof CordovaActions.IGoPrePage) {
			((CordovaActions.IGoPrePage) context).goPrePageAction();
		} else {
			doTopicView(context, args);
		}
	}

	private void doTopicView(Context context, JSONArray args) throws Exception {
		// Any other context, or one failing Utils.notNull, is left open.
		if (Utils.notNull(context)) {
			if (context instanceof NewSpecialActivity) {
				((NewSpecialActivity) context).finish();
			}
		}
	}
}
