/*
 * Implements the password-recovery calls by wrapping the caller's callback. The inner callback
 * receives the parsed result and checks its code against CODE_SUCCESS. It then calls the caller's
 * onSuccess with the payload, or onFailed with an AjaxStatus carrying the server message. Five
 * methods resolve their path with HostRouterManager and send it through ManagerUtil.get with the
 * expected result class; getDynamicResource delegates to CommonManager instead. Transport failures
 * reach the caller unchanged, so the caller handles server rejections and request errors through
 * the same onFailed.
 */
package com.synerel.hd.session.controller;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.common.dynamicresource.CommonManager;
import com.synerel.hd.common.dynamicresource.DynamicResourceParam;
import com.synerel.hd.common.dynamicresource.DynamicResourceResult;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.hd.session.model.request.GetAccountByPhoneParam;
import com.synerel.hd.session.model.request.GetCaptchaForPwdParam;
import com.synerel.hd.session.model.request.GetVerifiedCodeParam;
import com.synerel.hd.session.model.request.GetVerifiedMobileParam;
import com.synerel.hd.session.model.request.ResetPasswordParam;
import com.synerel.hd.session.model.response.GetAccountByPhoneResult;
import com.synerel.hd.session.model.response.GetCaptchaForPwdResult;
import com.synerel.hd.session.model.response.GetVerifiedCodeResult;
import com.synerel.hd.session.model.response.GetVerifiedMobileResult;
import com.synerel.hd.session.model.response.ResetPasswordResult;
import com.synerel.sdk.api.VipAPICallback;

public class FindPwdApiImpl implements FindPwdApi {
    @Override
    public void getCaptcha(GetCaptchaForPwdParam param, final VipAPICallback callback) {
        // The result class passed to ManagerUtil.get is the type the cast in onSuccess depends on;
        // a mismatch between the two would make that cast fail.
        String url = HostRouterManager.getInstance().getRestUrlPrefix(GET_CAPTCHA_FOR_FIND_PASSWORD);
        ManagerUtil.get(url, param, GetCaptchaForPwdResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object responseObj) {
                super.onSuccess(responseObj);
                GetCaptchaForPwdResult result = (GetCaptchaForPwdResult) responseObj;
                // A response that arrives with any other code becomes a failure. For example, code
                // 0 with a message reaches the caller as onFailed with status CODE_ERROR and that
                // message, while code 1 hands over only result.data.
                if (result.code == CODE_SUCCESS) {
                    callback.onSuccess(result.data);
                } else {
                    callback.onFailed(new AjaxStatus(CODE_ERROR, result.msg));
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                // Transport failures are forwarded with the original status untouched, after the
                // base handler has run.
                callback.onFailed(status);
            }
        });
    }

    @Override
    public void getVerifiedMobile(GetVerifiedMobileParam param, final VipAPICallback callback) {
        String url = HostRouterManager.getInstance().getRestUrlPrefix(GET_VERIFIED_MOBILE);
        ManagerUtil.get(url, param, GetVerifiedMobileResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object responseObj) {
                super.onSuccess(responseObj);
                GetVerifiedMobileResult result = (GetVerifiedMobileResult) responseObj;
                if (result.code == CODE_SUCCESS) {
                    callback.onSuccess(result.data);
                } else {
                    // Unlike the other methods, this one passes the server's own code on, so the
                    // caller can tell failure reasons apart here.
                    callback.onFailed(new AjaxStatus(result.code, result.msg));
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    @Override
    public void getVerifiedCode(GetVerifiedCodeParam param, final VipAPICallback callback) {
        String url = HostRouterManager.getInstance().getRestUrlPrefix(GET_VERIFIED_CODE);
        ManagerUtil.get(url, param, GetVerifiedCodeResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object responseObj) {
                super.onSuccess(responseObj);
                GetVerifiedCodeResult result = (GetVerifiedCodeResult) responseObj;
                if (result.code == CODE_SUCCESS) {
                    callback.onSuccess(result.data);
                } else {
                    callback.onFailed(new AjaxStatus(CODE_ERROR, result.msg));
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    @Override
    public void getAccountByPhone(GetAccountByPhoneParam param, final VipAPICallback callback) {
        String url = HostRouterManager.getInstance().getRestUrlPrefix(GET_ACCOUNT_BY_PHONE);
        ManagerUtil.get(url, param, GetAccountByPhoneResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object responseObj) {
                super.onSuccess(responseObj);
                GetAccountByPhoneResult result = (GetAccountByPhoneResult) responseObj;
                // Same unwrapping as the captcha call: the caller receives only result.data on
                // success.
                if (result.code == CODE_SUCCESS) {
                    callback.onSuccess(result.data);
                } else {
                    callback.onFailed(new AjaxStatus(CODE_ERROR, result.msg));
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    @Override
    public void resetPassword(ResetPasswordParam param, final VipAPICallback callback) {
        String url = HostRouterManager.getInstance().getRestUrlPrefix(RESET_PWD);
        // Sent with a GET through ManagerUtil, like the other calls.
        ManagerUtil.get(url, param, ResetPasswordResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object responseObj) {
                super.onSuccess(responseObj);
                ResetPasswordResult result = (ResetPasswordResult) responseObj;
                if (result.code == CODE_SUCCESS) {
                    // Success carries no payload: the caller receives null and can rely only on
                    // onSuccess having been called.
                    callback.onSuccess(null);
                } else {
                    callback.onFailed(new AjaxStatus(CODE_ERROR, result.msg));
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    @Override
    public void getDynamicResource(DynamicResourceParam param, final VipAPICallback callback) {
        // Routed through CommonManager rather than a URL built here, but the result is still
        // checked against CODE_SUCCESS and unwrapped the same way.
        CommonManager.getInstance().getDynamicResource(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object responseObj) {
                super.onSuccess(responseObj);
                DynamicResourceResult result = (DynamicResourceResult) responseObj;
                if (result.code == CODE_SUCCESS) {
                    callback.onSuccess(result.data);
                } else {
                    callback.onFailed(new AjaxStatus(CODE_ERROR, result.msg));
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }


}
