/*
 * Static helpers for phone registration, password change and free-registration reset. Each builds
 * a parameter object, resolves a REST URL through HostRouterManager and posts it with ManagerUtil
 * via the package-level post method. Where the reply's code is checked, code 1 becomes onSuccess
 * with the reply's data and any other code becomes onFailed, so callers receive only the payload
 * or an AjaxStatus. phoneRegister and modifyPwd pass passwords through Md5Util before sending,
 * while freeRegisterResetInfo sends pwd as given.
 */
package com.synerel.hd.session.controller;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.hd.session.model.request.FreeRegistResetInfoParam;
import com.synerel.hd.session.model.request.MobileAvaiParam;
import com.synerel.hd.session.model.request.ModifyPwdParam;
import com.synerel.hd.session.model.request.PhoneRegisterParam;
import com.synerel.hd.session.model.response.FreeRegistResetInfoResult;
import com.synerel.hd.session.model.response.NewSessionBaseResult;
import com.synerel.hd.session.model.response.NewSessionResult;
import com.synerel.hd.session.model.response.RegisterCodeResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.session.control.SessionActionConstants;

public class RegisterPresenter {
	
	private static final boolean DEBUG = true;
	
	public static final String IS_MOBILE_AVAI_URL = "/user/isMobileAvailable";
	public static final String SEND_VALIDATE_CODE = "/user/sendValidateCode";
	public static final String REG_BIND_MOBILE = "/user/registerAndBindMobile";
	public static final String UPDATE_PASSWORD_AND_LOGIN = "/user/update_password_and_login";
	
	/**
	 * This code marks success in the replies checked by phoneRegister and modifyPwd.
	 */
	public static final int ERROR_OK = 1;
	public static final int ERROR_13001 = 13001;

    public static final int ERROR_13012 = 13012;
	
	/**
	 * With debug true, the caller's callback is wrapped so that the base VipAPICallback handlers
	 * run first and a null callback is tolerated. With debug false, the callback goes to
	 * ManagerUtil.post unchanged.
	 */
	static<T> void post(String baseUrl, Object param, Class<T> clz, final VipAPICallback callback, boolean debug) {
		VipAPICallback myCallback = null;
		if (debug) {
			myCallback = new VipAPICallback() {
				
				@Override
				public void onSuccess(Object data) {
					super.onSuccess(data);
					if (callback != null) {
						callback.onSuccess(data);
					}
				}
				
				@Override
				public void onFailed(AjaxStatus status) {
					super.onFailed(status);
					if (callback != null) {
						callback.onFailed(status);
					}
				}
			};
		} else {
			myCallback = callback;
		}
		ManagerUtil.post(baseUrl, param, clz, myCallback);
	}

	static<T> void post(String baseUrl, Object param, Class<T> clz, final VipAPICallback callback) {
		// The short overload passes debug false, and every helper below calls it, so each hands
		// its own callback directly to ManagerUtil.post.
		post(baseUrl, param, clz, callback, false);
	}

	
	/**
     * 校验手机号是否可用
     */
    public static void checkMobileAvailable(String mobile, final VipAPICallback callback) {
        MobileAvaiParam param = new MobileAvaiParam();
        param.mobile = mobile;
        String url = HostRouterManager.getInstance().getRestUrlPrefix(IS_MOBILE_AVAI_URL);
        // The reply is parsed as NewSessionBaseResult and passed to the caller without checking
        // its code.
        post(url, param, NewSessionBaseResult.class, callback);
    }

    /**
     * 获取手机注册验证码
     */
    public static void getRegistVerifyCode(String mobile, final VipAPICallback callback) {
        MobileAvaiParam param = new MobileAvaiParam();
        param.mobile = mobile;
        String url = HostRouterManager.getInstance().getRestUrlPrefix(SEND_VALIDATE_CODE);
        // Uses the same MobileAvaiParam as the availability check, but posts to SEND_VALIDATE_CODE
        // and parses the reply as RegisterCodeResult.
        post(url, param, RegisterCodeResult.class, callback);
    }

    /**
     * 手机注册绑定
     */
    public static void phoneRegister(String username, String password, String verifycode, final String ssid, final VipAPICallback callback) {
        final PhoneRegisterParam param = new PhoneRegisterParam();
        param.username = username;
        param.password = Md5Util.makeMd5Sum(password.getBytes());
        param.verify_code = verifycode;
        param.ssid = ssid;
        String url = HostRouterManager.getInstance().getRestUrlPrefix(REG_BIND_MOBILE);
        post(url, param, NewSessionResult.class, new VipAPICallback() {
			
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				NewSessionResult local = (NewSessionResult)data;
                // Only code 1 counts as success: the caller gets local.data rather than the whole
                // result, followed by the SESSION_REGISTER_SUCCESS broadcast. Any other code
                // becomes an AjaxStatus with code -1 and the server's msg, so the server's own
                // code is not passed on.
                if (local.code == ERROR_OK) {
                    if (callback != null) {
                        callback.onSuccess(local.data);
                    }
                    LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_REGISTER_SUCCESS);
                } else {
                    AjaxStatus status = new AjaxStatus(-1, local.msg);
                    if (callback != null) {
                        callback.onFailed(status);
                    }
                }
			}
			
			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				if(callback != null){
					callback.onFailed(status);
				}
			}
		});
    }

    //修改密码
    public static void modifyPwd(String username,String new_pwd,String old_pwd,
										final VipAPICallback callback){
        final ModifyPwdParam param = new ModifyPwdParam();
        param.login_id = username;
        param.new_password = Md5Util.makeMd5Sum(new_pwd.getBytes());
        param.old_password = Md5Util.makeMd5Sum(old_pwd.getBytes());
        // This request uses the HTTPS prefix, unlike the other helpers here.
        String url = HostRouterManager.getInstance().getRestUrlHttpsPrefix(UPDATE_PASSWORD_AND_LOGIN);
		post(url,param,NewSessionResult.class, new VipAPICallback() {
			
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				NewSessionResult local = (NewSessionResult)data;
                if (local.code == ERROR_OK ) {
                    if (callback != null){
                        callback.onSuccess(local.data);
                    }
                } else {
                    // Unlike phoneRegister, a failing reply keeps the server's code in the
                    // AjaxStatus, so a reply with code 5 reaches onFailed with status code 5 and
                    // the server's msg.
                    AjaxStatus status = new AjaxStatus(local.code, local.msg);
                    if (callback != null) {
                        callback.onFailed(status);
                    }
                }
			}

			@Override
			public void onFailed(AjaxStatus status){
				super.onFailed(status);
				if(callback != null){
					callback.onFailed(status);
				}
			}
		});
	}

	public static void freeRegisterResetInfo(String mobile,String verify,String pwd,final VipAPICallback callback){
		FreeRegistResetInfoParam param = new FreeRegistResetInfoParam();
		param.mobile = mobile;
		param.verify = verify;
		param.pwd = pwd;
		// The endpoint path comes from the param's own service field rather than from a constant
		// of this class. The reply is forwarded without checking its code.
		String url = HostRouterManager.getInstance().getRestUrlPrefix(param.service);
		post(url,param,FreeRegistResetInfoResult.class, new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				if(callback != null){
					callback.onSuccess(data);
				}
			}

			@Override
			public void onFailed(AjaxStatus status){
				super.onFailed(status);
				if(callback != null){
					callback.onFailed(status);
				}
			}
		});
	}
}
