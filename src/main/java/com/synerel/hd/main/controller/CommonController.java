/*
 * Gives other code user, device and network values by asking CommonManager, and builds the
 * statistics session id. It also wipes account state when the user changes. clearAccountData logs
 * out and clears web cookies and saved WebView credentials. It then resets the cart, reloads home
 * data, clears the wallet and addresses, cancels push notifications and removes one preference, in
 * that order.
 */
package com.synerel.hd.main.controller;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebViewDatabase;

import com.synerel.hd.addrcenter.controller.AddrController;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.common.utils.PreferencesUtils;
import com.synerel.hd.main.manager.CommonManager;
import com.synerel.hd.push.PushManager;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.wallet.manager.WalletManager;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.statistics.util.Utils;

public class CommonController {
	private static CommonController instance;

	public static CommonController getInstance() {
		if (instance == null)
			instance = new CommonController();
		return instance;
	}

	public String getUserType() {
		return CommonManager.getInstance().getUserType();
	}

	public String getVersion() {
		return CommonManager.getInstance().getVersion();
	}

	public String getChannel() {
		return CommonManager.getInstance().getChannel();
	}

	public String getChannelName() {
		return CommonManager.getInstance().getChannelName();
	}

	public String getNet() {
		return CommonManager.getInstance().getNet();
	}

	public String getWarehouse() {
		return CommonManager.getInstance().getWarehouse();
	}

	public String getMars_cid() {
		return CommonManager.getInstance().getMars_cid();
	}

	public String getUser_id() {
		return CommonManager.getInstance().getUser_id();
	}

	public String getUserToken() {
		return CommonManager.getInstance().getUserToken();
	}

	public String getProvinceId() {
		return CommonManager.getInstance().getProvinceId();
	}

	public String getUserSecret() {
		return CommonManager.getInstance().getUserSecret();
	}

	public String getNetType() {
		return CommonManager.getInstance().getNetType();
	}

	/**
	 * Read straight from a field on the application object, unlike the other getters, which all
	 * ask CommonManager.
	 */
	public String getServiceProvider() {
		return VipHDApplication.getInstance().SERVICE_PROVIDER;
	}

	/**
	 *  sessinid由三部分构成：mid_app_name_time
	 * @return
	 */
	public String getSessionId(){
		// Example: mid abc, app name hd and init time 1000 give "abc_hd_1000".
		return Utils.getMid() + "_" + CpConfig.app_name+"_" + CpConfig.initTime;
	}
	
	/*用户信息切换*/
	public void clearAccountData(){
		// Logout runs first, so the startFromHere call below sees isLogin as false and skips
		// loading the address list.
		NewSessionController.getInstance().logout();
		clearAllCookies();//usercenter部分
		CartInfoControl.getInstance().clearCart();
		MainController.getInstance().startFromHere();//首页信息控制
		WalletManager.getInstance().clearWalletData();//优惠劵信息
		AddrController.getInstance().clearUserAddressList();//地址信息
		//清空推送信息
		PushManager.cancelAllPushNotification(VipHDApplication.getInstance());
		clearPreferences();

	}
	/**
	 * Removes only the is_first_thrid_login flag; every other preference is kept.
	 */
	public void clearPreferences(){
		/*清空是否是第一次使用三方登录的标识*/
		PreferencesUtils.remove("is_first_thrid_login");

	}

	/**
	 * 清除cookie 即登过退出
	 */
	public static void clearAllCookies() {

		// Any Exception or Error from these WebView calls is swallowed. A failure at one step
		// leaves the later steps undone, and the caller is not told.
		try {
			Context context = BaseApplication.getAppContext();
			// createInstance has to run before the CookieSyncManager.getInstance call below, which
			// throws IllegalStateException when no instance exists yet.
			CookieSyncManager.createInstance(context);
			CookieManager.getInstance().removeAllCookie();
			CookieManager.getInstance().removeExpiredCookie();
			CookieManager.getInstance().removeSessionCookie();
			// Also drops usernames and passwords that WebView saved for forms and for HTTP auth.
			WebViewDatabase.getInstance(context).clearUsernamePassword();
			WebViewDatabase.getInstance(context).clearHttpAuthUsernamePassword();
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
		} catch (Error e) {
		}
	}
}
