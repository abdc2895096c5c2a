/*
 * Checks a server for a newer build of the app, asks the user to update, downloads the package and
 * hands it to the system installer. checkAPK blocks overlapping checks with hasRequested, reads
 * the installed version and network type, then updateVersion sends an asynchronous request whose
 * callback stores the reply in the static bean and chooses between a no-update notice and an
 * update dialog. Pressing the dialog's right button starts a DownloadApkSync. That task either
 * drives a blocking progress dialog or leaves progress to the notification. On success it posts
 * the install step to sHandler, and on a 404 it may retry from the official address. The
 * singleton's fields (updateUrl, downloadTime, the callback and the dialogs) carry state between
 * these steps.
 */
package com.synerel.hd.main.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.MiddleParameter;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.NetworkHelper;
import com.synerel.hd.common.utils.PreferencesUtils;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.model.request.VersionReqParam;
import com.synerel.hd.main.model.response.VersionResult;
import com.synerel.hd.main.service.DownloadTask;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.main.ui.view.dialog.VSDialog;
import com.synerel.sdk.api.VipAjaxCallback;
import com.synerel.sdk.customui.activity.BaseActivity;

import java.io.File;

public class VersionManager {

	public static VersionManager instance;
	/**
	 * Last version reply, or null when the request returned nothing; doNewVersionUpdate and the
	 * 404 retry read it later.
	 */
	public static VersionResult bean;

	/**
	 * Codes that onPostExecute compares the download result against; only DOWN_SUCCEED and
	 * DOWN_ERROR_404 lead to any action here.
	 */
	public class DownStatus {
		public static final int DOWN_ING = 11111;
		public static final int DOWN_ERROR = 3333;
		public static final int DOWN_SUCCEED = 2222;
		public static final int DOWN_STOP = 4444;

		public static final int DOWN_ERROR_404 = 404;
		public static final int DOWN_ERROR_400 = 400;
		public static final int DOWN_ERROR_500 = 500;

	}

	public int mVersionCode = 0;// 版本序列号
	public String mVersionInfo = "";// 包信息
	public String mVersionName = "";// 版本号

	/**
	 * Held from checkAPK until the user presses a dialog button or the reply shows nothing to
	 * update, then cleared.
	 */
	private VersionCallback cersionCallbackRef;// 回调

	private String updateUrl;// 更新url
	private String mNetworkType = "WIFI";// 网络类型
	/**
	 * Reset to 0 by each checkAPK and raised once per 404 retry.
	 */
	private int downloadTime = 0;// 下载尝试次数
	private boolean hasNewVersion = false;// 是否新版本

	private static final int NO_UPDATE = 0;// 检测到无更新
	private static final int NOT_FORCE_UPDATE = 1;// 检测到非强制更新
	private static final int FORCE_UPDATE = 2;// 检测到强制更新

	private static final int FLAG_UPDATE = 11;// 升级

	private VSDialog mDialog;// 进度条对话框类
	ProgressBar mProgressBar;// 进度条

	/**
	 * Bound to the Looper of the thread that first calls getInstance; install steps and the
	 * hasRequested reset run there.
	 */
	private final Handler sHandler = new Handler();

	public interface VersionCallback {
		void versionResult(int result);
	}

	/**
	 * @param context
	 * @return
	 * @描述 获得单例实例
	 */
	public static synchronized VersionManager getInstance(Context context) {
		if (instance == null) {
			synchronized (VersionManager.class) {

				instance = new VersionManager();

			}
		}
		return instance;
	}

	private VersionManager() {

	}

	/**
	 * 判断是否有新版本
	 * 
	 * @return
	 */
	public boolean hasNewVersion() {
		return hasNewVersion;
	}

	/**
	 * 获取当前版本
	 * 
	 * @param context
	 */
	public void getCurrentVersionInfo(Context context) {

		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
			        context.getPackageName(), 0);
			mVersionCode = pi.versionCode;
			mVersionName = pi.versionName;
			// The version info comes from a string resource, not from the package.
			mVersionInfo = context.getResources().getString(R.string.version_info);

			int type = NetworkHelper.getNetWork(context);
			// Any other network type keeps the previous value, which starts as WIFI.
			switch (type) {
			case 2:
				mNetworkType = "2G";
				break;
			case 3:
				mNetworkType = "3G";
				break;
			case 4:
				mNetworkType = "WIFI";
				break;
			default:
				break;
			}

		} catch (Exception e) {
			// On failure the version fields keep whatever values they had before.
			MyLog.error(VersionManager.class, "error", e);
			e.printStackTrace();
		}
	}

	/**
	 * 检查软件版本
	 * 
	 * @param context
	 * @param isShow 主动还是被动
	 * @param cersionCallback 回调
	 */
	public void checkAPK(Context context, boolean isShow, VersionCallback cersionCallback) {

		// A second call made while a reply is pending only shows a toast and returns; the flag
		// clears 100 ms after the reply arrives.
		if (hasRequested) {
			ToastManager.show(context, "请求处理中，请稍候...");
			return;
		}
		hasRequested = true;

		downloadTime = 0;
		getCurrentVersionInfo(context);// 得到本地的
		this.cersionCallbackRef = cersionCallback;

		updateVersion(context, isShow);
	}

	private boolean hasRequested = false;// 第二次请求限制

	private void reset() {
		// The delay lets the flag clear after the callback has finished its own work.
		sHandler.postDelayed(task, 100);
	}

	final Runnable task = new Runnable() {
		public void run() {
			hasRequested = false;
		}
	};

	/**
	 * 版本信息请求
	 * 
	 * @param context
	 * @param isShow
	 */
	public void updateVersion(final Context context, final boolean isShow) {
		VersionReqParam param = new VersionReqParam();
		// The network type is sent in upper case as the request's net_condiction value.
		param.net_condiction = mNetworkType.toUpperCase();

		MiddleParameter parameters = new MiddleParameter(param);
		String url = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
		url = parameters.getReqURL(url);

		AjaxCallback<VersionResult> callback = new VipAjaxCallback<VersionResult>(
		        parameters.getHeaderMap()) {

			@Override
			public void callback(String url, com.synerel.hd.main.model.response.VersionResult object,
			        AjaxStatus status) {
				super.callback(url, object, status);

				if (object != null) {
					bean = object;
				} else {
					bean = null;
				}
				reset();

				// The UI is skipped for a finishing activity, but reset() has already run, so
				// later checks are still allowed.
				if (context instanceof BaseActivity && ((BaseActivity) context).isFinishing()) {
					return;
				}

				if (bean == null) {
					if (isShow) {// 主动的话就提示没有新版本
						notNewVersionShow(context);
					}
					hasNewVersion = false;
					cersionCallbackRef = null;
					return;
				}

				updateUrl = bean.getDownload_address();

				// 没有更新类型或下载地址
				if (Utils.isNull(bean.getUpdate_type()) || Utils.isNull(updateUrl)) {
					if (isShow) {// 主动的话就提示没有新版本
						notNewVersionShow(context);
					}
					hasNewVersion = false;
					cersionCallbackRef = null;
					return;
				}

				// With NO_UPDATE, a user-started check (isShow) still opens the optional-update
				// dialog and a background check shows nothing. Every reply that reaches this point
				// sets hasNewVersion.
				if (bean.getUpdate_type() == NO_UPDATE) {
					if (isShow) {// 被动模式就另说了
						doNewVersionUpdate(false, context);
					}
				} else if (bean.getUpdate_type() == FORCE_UPDATE) {
					doNewVersionUpdate(true, context);
				} else if (bean.getUpdate_type() == NOT_FORCE_UPDATE) {
					doNewVersionUpdate(false, context);
				}
				hasNewVersion = true;

			}
		};

		new AQuery(context).ajax(url, VersionResult.class, callback);
	}

	public String getString(Context mContext, int sid) {

		return mContext.getResources().getString(sid);

	}

	// 没有升级
	public void notNewVersionShow(final Context context) {
		String tips = "当前版本已是最新版,无需更新!";
		DialogViewer dialogViewer = new DialogViewer(context, tips, 2, null,
		        context.getString(R.string.button_comfirm),
		        null);
		dialogViewer.show();
	}

	// 升级
	public void doNewVersionUpdate(boolean flgs, final Context context) {

		String titele = "软件更新";
		String leftmsg = getString(context, R.string.label_yhinfo);
		String rightmsg = getString(context, R.string.label_lkupdate);
		final boolean flag = flgs;

		String updateinfo = null;
		if (bean != null && bean.getUpdate_info() != null) {
			updateinfo = bean.getUpdate_info();
			if (updateinfo != null) {
				// Turns a literal backslash-n and the three br tag forms into real line breaks.
				// For example, "Fixes<br/>Speed" becomes two lines.
				updateinfo = updateinfo.replace("\\n", "\n").replace("<br/>", "\n")
				        .replace("<br>", "\n")
				        .replace("</br>", "\n");
			}
		}

		if (updateinfo == null) {
			updateinfo = "";
		}

		if (updateinfo == null) {
			return;
		}

		DialogViewer dialogViewer = new DialogViewer(context, titele,
		        2, updateinfo, leftmsg, rightmsg,
		        new DialogViewer.DialogListener() {

			        @Override
			        public void onDialogClick(Dialog dialog, boolean isLeftButonClick,
			                boolean isRightButtonClick) {

				        // showNotification is !flag, so a forced update downloads behind a
				        // blocking progress dialog and an optional one downloads with a
				        // notification.
				        if (isRightButtonClick) {
					        new DownloadApkSync(context, !flag)
					                .execute(updateUrl);
				        } else if (flag) {
					        // Declining a forced update stores the current time under "notupgrade"
					        // and passes 1234 to the caller's callback once.
					        PreferencesUtils.addConfigInfo(context, "notupgrade",
					                System.currentTimeMillis());// 退出升级
					        if (cersionCallbackRef != null) {
						        cersionCallbackRef.versionResult(1234);
						        cersionCallbackRef = null;
					        }
				        }
				        cersionCallbackRef = null;
			        }
		        });
		// Because the dialog cannot be cancelled, the user has to press one of its buttons to
		// close it.
		dialogViewer.setCancelable(false);
		dialogViewer.show();
	}

	private void downComplete(final Context context, final File file) {
		// Posting runs the dialog cleanup and the installer launch on sHandler's thread.
		sHandler.post(new Runnable() {
			public void run() {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.cancel();
				}

				ToastManager.show(context, "正在准备安装更新包，请稍后...");
				installApk(context, file);
			}
		});
	}

	/**
	 * @param context
	 * @param file
	 * @描述 安装应用程序
	 */
	private void installApk(Context context, File file) {

		Intent intent = new Intent(Intent.ACTION_VIEW);

		// Android requires NEW_TASK when startActivity is called from a context that is not an
		// Activity, and the context passed here may be any Context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.setDataAndType(Uri.fromFile(file),
		        "application/vnd.android.package-archive");

		context.startActivity(intent);
	}

	public class DownloadApkSync extends DownloadTask {

		public DownloadApkSync(Context context, boolean showNotification) {
			super(context, showNotification);
		}

		// 更新进度
		@Override
		protected void onProgressUpdate(String... progress) {
			// Progress arrives as a decimal string from notifyStatus. mProgressBar exists only in
			// dialog mode, which is also the only mode that publishes.
			mProgressBar.setProgress(Integer.parseInt(progress[0]));
		}

		// 下载之前
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The progress dialog is built only when no notification is used; it is not
			// cancellable, so it stays up until the download ends.
			if (!showNotification) {
				mDialog = new VSDialog(context);
				LinearLayout parentLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(
				        R.layout.new_update_dialog_layout, null);
				mProgressBar = (ProgressBar) parentLayout.findViewById(R.id.progress_bar);
				mDialog.addView(parentLayout);
				mDialog.setCancelable(false);
				mDialog.show();
			}
		}

		// 下载后
		@Override
		protected void onPostExecute(Integer result) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.cancel();
				mDialog.dismiss();
			}

			if (result != null) {
				switch (result) {
				case DownStatus.DOWN_SUCCEED:
					// file is the downloaded package kept by DownloadTask.
					downComplete(context, file);
					break;
				case DownStatus.DOWN_ERROR_404:
					// Retries while the failing URL is the primary address and fewer than 2
					// retries have been made. Example: a 404 on download_address with downloadTime
					// 0 retries on official_address with downloadTime 1. A further 404 ends in
					// updateError because updateUrl no longer equals the primary address. If both
					// addresses are the same, the task tries twice more before giving up.
					if (!bean.getDownload_address().equals(updateUrl) || downloadTime >= 2) {
						updateError();
					} else {
						downloadTime++;
						updateUrl = bean.getOfficial_address();
						new DownloadApkSync(context, showNotification)
						        .execute(updateUrl);
					}
					break;

				default:
					break;

				}
			}

			// Any other result code skips the switch and goes straight to the superclass handling.
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.cancel();
				mDialog.dismiss();
			}
		}

		@Override
		protected void notifyStatus(Context context, int progress) {
			if (!showNotification) {
				// Progress is published only in dialog mode; the superclass call still runs in
				// both modes.
				publishProgress("" + progress);
			}
			super.notifyStatus(context, progress);
		}

		@Override
		protected void updateError() {
			super.updateError();
			// After the superclass error handling, a download-error toast is shown.
			ToastManager.show(context, false, R.string.label_downError);
		}
	}
}
