/*
 * Starts an APK download requested from the web page, either at once or after the user confirms in
 * a dialog. execAction runs doDownloadApkAction, which only forwards to doTopicView. That method
 * collects url, title and desc from the args and packs them in a GotoDownloadApkUrlOverrideResult.
 * It then hands the three values to Utils.startDownloadApk. A success result means the download
 * was started or the dialog was shown, not that any download finished.
 */
package com.synerel.hd.cordovaplugin.action.baseaction;

import android.app.Dialog;
import android.content.Context;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.JsonUtils;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.NetworkHelper;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.cordovaplugin.CordovaParam;
import com.synerel.hd.cordovaplugin.CordovaResult;
import com.synerel.hd.cordovaplugin.action.BaseCordovaAction;
import com.synerel.hd.cordovaplugin.model.GotoDownloadApkUrlOverrideResult;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;

import java.util.List;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

/**
 * 下载apk
 */
public class DownloadApkAction extends BaseCordovaAction {

	/**
	 * isSuccess becomes true once parsing and the network check complete; a thrown exception is
	 * logged and leaves it not set.
	 */
	@Override
	public CordovaResult execAction(CordovaPlugin cordovaPlugin, Context context, JSONArray args) {
		CordovaResult cordovaResult = new CordovaResult();
		try {
			doDownloadApkAction(context, args);
			cordovaResult.isSuccess = true;
		} catch (Exception e) {
			MyLog.error(DownloadApkAction.class, e.getMessage());
		}
		return cordovaResult;
	}

	private void doDownloadApkAction(Context context, JSONArray args) throws Exception {
		doTopicView(context, args);
	}

	private void doTopicView(final Context context, JSONArray args) throws Exception {
		List<CordovaParam> cordovaParams = JsonUtils.toList(args);
		String urlStr = null;
		String title = null;
		String desc = null;
		// Each key is checked independently; for a repeated key the last value wins, and an absent
		// key stays null.
		for (CordovaParam cordovaParam : cordovaParams) {
			if ("url".equals(cordovaParam.key)) {
				urlStr = cordovaParam.value;
			}
			if ("title".equals(cordovaParam.key)) {
				title = cordovaParam.value;
			}
			if ("desc".equals(cordovaParam.key)) {
				desc = cordovaParam.value;
			}
		}
		final GotoDownloadApkUrlOverrideResult urlOverrideResult = new GotoDownloadApkUrlOverrideResult(urlStr, title, desc);

		// 网络类型为4时直接下载，否则先弹窗确认
		if (NetworkHelper.getNetWork(context) == 4) {
			Utils.startDownloadApk(context, urlOverrideResult.getUrl(), urlOverrideResult.getTitle(), urlOverrideResult.getDesc());
		} else {
			// Arguments are the message, the cancel label and the download label, in that order;
			// context and urlOverrideResult are final so the listener can capture them.
			DialogViewer dialog = new DialogViewer(context, context.getString(R.string.corfirm_download), context.getString(R.string.button_cancel), context.getString(R.string.download),
					new DialogViewer.DialogListener() {
						@Override
						public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
							// Only the right-button click starts the download; any other click
							// does nothing here.
							if (isRightButtonClick) {
								Utils.startDownloadApk(context, urlOverrideResult.getUrl(), urlOverrideResult.getTitle(), urlOverrideResult.getDesc());
							}
						}
					});
			// execAction returns before the user answers, so its success does not depend on the
			// choice.
			dialog.show();
		}
	}
}
