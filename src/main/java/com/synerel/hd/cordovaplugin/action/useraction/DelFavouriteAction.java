/*
 * Handles a web page's Cordova request to remove a product from the user's favourites, keyed only
 * by sku. The flow mirrors adding a favourite. execAction stores the context and web view,
 * doTopicView reads sku and jsFunction, and a logged-in user gets a progress dialog plus a
 * FavPresenter delete request. A user who is not logged in gets a login dialog. The presenter
 * callback hides the dialog, shows a toast and calls the named JS function with 201 on success or
 * 0 on failure.
 */
package com.synerel.hd.cordovaplugin.action.useraction;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.common.utils.JsonUtils;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.cordovaplugin.CordovaParam;
import com.synerel.hd.cordovaplugin.CordovaResult;
import com.synerel.hd.cordovaplugin.action.BaseCordovaAction;
import com.synerel.hd.cordovaplugin.model.GotoUnMarkGoodUrlOverrideResult;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.operation.ui.SpecialFragment;
import com.synerel.hd.operation.ui.TopicView;
import com.synerel.hd.product.controller.FavPresenter;
import com.synerel.hd.session.controller.NewSessionCallback;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.session.model.entity.NewUserEntity;
import com.synerel.hd.session.ui.view.dialog.SessionDialog;
import com.synerel.sdk.customui.activity.BaseActivity;

import java.util.List;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;

/**
 * 取消收藏
 * 
 */
public class DelFavouriteAction extends BaseCordovaAction {

	private Context mContext;
	private CordovaWebView webView;
	/**
	 * Holds the most recent presenter; each delFav call replaces it.
	 */
	FavPresenter presenter = null;
	/**
	 * Argument passed to the page's JS callback when removal succeeded.
	 */
	private static final int ACTION_UNMARK = 201;

	@Override
	public CordovaResult execAction(CordovaPlugin plugin, Context context, JSONArray params) {
		CordovaResult result = new CordovaResult();
		try {
			mContext = context;
			webView = plugin.webView;
			doDelFavouriteAction(context, params);
			// Means only that the request was dispatched; the outcome arrives later through the
			// presenter callback.
			result.isSuccess = true;

		} catch (Exception e) {
			MyLog.error(DelFavouriteAction.class, e.getMessage());
		}
		return result;
	}

	/**
	 * 取消收藏分流
	 * 
	 * @param context
	 * @param params
	 */
	private void doDelFavouriteAction(Context context, JSONArray params) throws Exception {
		doTopicView(context, params);
	}

	private void doTopicView(Context context, JSONArray params) throws Exception {
		List<CordovaParam> cordovaParams = JsonUtils.toList(params);
		String sku = null;
		String jsMethod = null;
		// Only sku and jsFunction are read, and a repeated key keeps its last value.
		for (CordovaParam param : cordovaParams) {
			if ("sku".equals(param.key)) {
				sku = param.value;
			}
			if ("jsFunction".equals(param.key)) {
				jsMethod = param.value;
			}
		}
		GotoUnMarkGoodUrlOverrideResult urlResult = new GotoUnMarkGoodUrlOverrideResult(sku, jsMethod);
		if (NewSessionController.getInstance().isLogin()) {
			// Uses mContext, which execAction has just set to the same context passed here.
			SimpleProgressDialog.show(mContext);
			delFav(urlResult);
		} else {// 需要登录
			requestFormalLogin(context, 1);
		}

	}

	private void delFav(final GotoUnMarkGoodUrlOverrideResult urlResult) {
		presenter = new FavPresenter(new FavPresenter.IFavView() {

			@Override
			public void onError(int act, AjaxStatus ajaxStatus) {
				SimpleProgressDialog.dismiss();
				ToastUtil.show("取消收藏失败");
			}

			@Override
			public void setData(int act, final Object res) {
				SimpleProgressDialog.dismiss();
				String jsMethod = null;
				if (urlResult != null) {
					jsMethod = urlResult.getJs_method();
				}
				// Success is judged only by the action code the presenter reports; the response
				// object is not inspected. For example, act == GOOD_FAV_DEL with jsFunction
				// "onDel" loads "javascript:onDel(201)".
				boolean success = act == FavPresenter.GOOD_FAV_DEL;
				ToastUtil.show(success ? "取消收藏成功" : "取消收藏失败");
				if (!Utils.isNull(jsMethod)) {
					webView.loadUrl("javascript:" + jsMethod + "(" + (success ? ACTION_UNMARK : 0) + ")");
				}
			}

			@Override
			public boolean isDestroy() {
				return false;
			}

		});
		// The delete request carries only the sku taken from the page.
		presenter.requestDelGoodFav(urlResult.getSku());
	}

	/**
	 * 没有登录的时候进行登录
	 *
	 * @param context
	 * @param to
	 */
	private void requestFormalLogin(final Context context, final int to) {
		// After a successful login, the last visible fragment, if it is a SpecialFragment, has its
		// topic view refreshed; this delete is not retried.
		NewSessionCallback newlogin = new NewSessionCallback() {
			@Override
			public void callback(int requestCode, boolean isSuccess, NewUserEntity userEntity) {
				if (isSuccess) {
					TopicView topicView = null;
					List<Fragment> fragments = ((BaseActivity) context).getSupportFragmentManager().getFragments();
					Fragment currentFragment = null;
					for (Fragment fragment : fragments) {
						if (fragment != null && fragment.isVisible()) {
							currentFragment = fragment;
						}
					}
					
					if (currentFragment instanceof SpecialFragment) {
						topicView = ((SpecialFragment)currentFragment).getTopicView();
					}
					if (topicView != null) {
						topicView.loginAction();
					}
				}else{
					ToastUtil.show("出现异常，请稍后再试");
				}
			}
		};
		SessionDialog.createLoginDialog(mContext, newlogin).show();

	}

}
