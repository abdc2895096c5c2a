/*
 * Contract for the password-recovery calls. Each method takes a request parameter object and
 * reports asynchronously through a VipAPICallback. The REST paths and result codes shared with the
 * implementation are declared here as constants.
 */
package com.synerel.hd.session.controller;

import com.synerel.hd.common.dynamicresource.DynamicResourceParam;
import com.synerel.hd.session.model.request.GetAccountByPhoneParam;
import com.synerel.hd.session.model.request.GetCaptchaForPwdParam;
import com.synerel.hd.session.model.request.GetVerifiedCodeParam;
import com.synerel.hd.session.model.request.GetVerifiedMobileParam;
import com.synerel.hd.session.model.request.ResetPasswordParam;
import com.synerel.sdk.api.VipAPICallback;

public interface FindPwdApi {
    /**
     * Relative REST paths; FindPwdApiImpl resolves each through HostRouterManager before sending.
     */
    public static final String GET_CAPTCHA_FOR_FIND_PASSWORD = "/user/captcha/get_captcha";
    public static final String GET_VERIFIED_MOBILE = "/user/info/getVerifiedMobile";
    public static final String GET_VERIFIED_CODE = "/user/verify/getVerifiedCode";
    public static final String RESET_PWD = "/user/pwd/reset";
    public static final String GET_ACCOUNT_BY_PHONE = "/user/info/getAccountsByMobile";
    /**
     * A server result counts as success only when its code equals CODE_SUCCESS. CODE_ERROR is the
     * failure status passed to the caller by every FindPwdApiImpl method except getVerifiedMobile.
     */
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_ERROR = -1;

    /**
     * 获取找回密码的验证码。
     */
    public void getCaptcha(GetCaptchaForPwdParam pwdParam, VipAPICallback callback);

    /**
     * 获取绑定的手机号码
     */
    public void getVerifiedMobile(GetVerifiedMobileParam param, VipAPICallback callback);

    /**
     * 发送验证码给用户
     */
    public void getVerifiedCode(GetVerifiedCodeParam param, VipAPICallback callback);

    /**
     * 根据手机号获取账号
     */
    public void getAccountByPhone(GetAccountByPhoneParam param, VipAPICallback callback);

    /**
     * 重置用户的密码
     */
    public void resetPassword(ResetPasswordParam param, VipAPICallback callback);

    /**
     * 请求动态资源
     */
    public void getDynamicResource(DynamicResourceParam param, VipAPICallback callback);
}
