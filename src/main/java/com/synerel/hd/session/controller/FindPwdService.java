/*
 * Builds request parameter objects for the forgotten-password flow and hands each one, with the
 * caller's callback, to a FindPwdApi created in the constructor. No method returns a result;
 * outcomes arrive only through the VipAPICallback passed in. The methods share no state besides
 * the api field. The class enforces no order among the steps, so the caller must sequence them.
 */
package com.synerel.hd.session.controller;

import com.synerel.hd.common.dynamicresource.DynamicResourceParam;
import com.synerel.hd.session.model.request.GetAccountByPhoneParam;
import com.synerel.hd.session.model.request.GetCaptchaForPwdParam;
import com.synerel.hd.session.model.request.GetVerifiedCodeParam;
import com.synerel.hd.session.model.request.GetVerifiedMobileParam;
import com.synerel.hd.session.model.request.ResetPasswordParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.Md5Util;

public class FindPwdService {
    private FindPwdApi api;


    public FindPwdService() {
        api = new FindPwdApiImpl();
    }

    public void getCaptcha(VipAPICallback callback){
        GetCaptchaForPwdParam param = new GetCaptchaForPwdParam();
        api.getCaptcha(param,callback);
    }

    public void getVerifiedMobile(String userName, String captchaCode, String sessionId, VipAPICallback callback){
        GetVerifiedMobileParam param = new GetVerifiedMobileParam();
        param.username = userName;
        // The bizType is fixed to FORGET_PASSWORD here and in getVerifiedCode, so both requests
        // carry the same business type. The sessionId travels as the uuid field alongside the
        // captcha answer.
        param.bizType = "FORGET_PASSWORD";
        param.captchaCode = captchaCode;
        param.uuid = sessionId;
        api.getVerifiedMobile(param,callback);

    }

    public void getVerifiedCode(String userName,String verifyType,VipAPICallback callback){
        GetVerifiedCodeParam param = new GetVerifiedCodeParam();
        param.username = userName;
        param.bizType = "FORGET_PASSWORD";
        param.verifyType = verifyType;
        api.getVerifiedCode(param,callback);
    }

    public void getAccountByPhone(String phoneNumber,VipAPICallback callback){
        GetAccountByPhoneParam param = new GetAccountByPhoneParam();
        param.mobile = phoneNumber;
        api.getAccountByPhone(param,callback);
    }

    public void resetPassword(String userName, String passWord,String verifyCode,String token,VipAPICallback callback){
        ResetPasswordParam param = new ResetPasswordParam();
        param.verify = verifyCode;
        // The new password is not sent as typed: it is replaced by Md5Util.makeMd5Sum over its
        // default-charset bytes. A null passWord throws NullPointerException before any request is
        // made.
        param.password = Md5Util.makeMd5Sum(passWord.getBytes());
        param.token = token;
        param.username = userName;
        api.resetPassword(param,callback);
    }

    public void getEmailLoginUrl(VipAPICallback callback) {
        DynamicResourceParam param = new DynamicResourceParam();
        // Requests the dynamic resource with code USER_EMAIL_LOGIN_URL; the callback receives
        // whatever the api returns for that code.
        param.code = "USER_EMAIL_LOGIN_URL";
        api.getDynamicResource(param,callback);
    }
}
