/*
 * Bridges the SDK's session screens to the app's session services. It starts the find-password and
 * register screens, forwards login, register and password-reset requests, and converts each login
 * or register result into the SDK's UserEntity. Password reset takes two steps on one instance:
 * getPWResetVerifyCode stores the phone number on success, and resetPassWord later sends that
 * number with the code and token. Both calls must therefore go through the same controller.
 */
package com.synerel.sdk.session.control;

import android.content.Context;
import android.content.Intent;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.session.controller.FindPwdApiImpl;
import com.synerel.hd.session.controller.FindPwdService;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.session.manager.NewSessionManager;
import com.synerel.hd.session.model.entity.NewUserEntity;
import com.synerel.hd.session.model.entity.VerifiedCodeEntity;
import com.synerel.hd.session.model.request.NewRegistParam;
import com.synerel.hd.session.model.request.ResetPasswordParam;
import com.synerel.hd.thirdlogin.model.controller.ThirdLoginController;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.session.model.entity.GetPWResetVerifyCodeEntity;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.otherplatform.control.OtherSessionController;
import com.synerel.sdk.session.ui.activity.FindPasswordViewActivity;
import com.synerel.sdk.session.ui.activity.RegisterActivity;

/**
 * Session calls of the SDK screens, served by the app's session requests.
 */
public class SessionController {

    /** Mobile number whose reset code was requested last; the reset is made for it. */
    private String mResetUserName;

    public void startFindPassword(Context context) {
        // The intent carries no flags, so the context should be an Activity.
        context.startActivity(new Intent(context, FindPasswordViewActivity.class));
    }

    public void startRegister(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    public void startWeiXinLogin(Context context) {
        // OtherSessionController is passed as the third-login callback, so the result of this
        // login arrives in its callback method.
        ThirdLoginController.getInstance().startThirdLogin(context, ThirdLoginController.WX_LOGIN,
                OtherSessionController.getInstance());
    }

    public void login(final String userName, String passWord, String sessionId, String captchaCode,
            final VipAPICallback callBack) {
        // userCallback wraps the caller's callback, so a success yields a UserEntity that carries
        // the name the user typed.
        NewSessionController.getInstance().login(userName, passWord, sessionId, captchaCode,
                userCallback(userName, callBack));
    }

    public void register(String userName, String passWord, int gender, String sessionId, String captchaCode,
            final VipAPICallback callBack) {
        NewRegistParam param = new NewRegistParam();
        param.username = userName;
        param.userpwd = passWord;
        // Gender is sent as its decimal text, so 1 becomes "1". sessionId goes out as the nonce
        // paired with the captcha code.
        param.gender = String.valueOf(gender);
        param.nonce = sessionId;
        param.verify_code = captchaCode;
        final VipAPICallback callback = userCallback(userName, callBack);
        NewSessionManager.getInstance().register(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // The caller is told first and the broadcast follows, so listeners run after the
                // caller's success handling; a failure sends no broadcast.
                callback.onSuccess(data);
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_REGISTER_SUCCESS);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                callback.onFailed(status);
            }
        });
    }

    private VipAPICallback userCallback(final String userName, final VipAPICallback callBack) {
        return new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // Success data must be a NewUserEntity, or this cast throws. The typed name then
                // replaces the one copied from the server entity.
                UserEntity entity = new UserEntity((NewUserEntity) data);
                entity.userName = userName;
                callBack.onSuccess(entity);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                callBack.onFailed(status);
            }
        };
    }

    /** Sends the reset SMS code to a mobile account. */
    public void getPWResetVerifyCode(final String phone, final VipAPICallback callBack) {
        new FindPwdService().getVerifiedCode(phone, "ACCOUNT", new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // Stored only on success, so a failed request keeps any number stored earlier.
                mResetUserName = phone;
                GetPWResetVerifyCodeEntity entity = new GetPWResetVerifyCodeEntity();
                entity.resetPasswordToken = ((VerifiedCodeEntity) data).getToken();
                callBack.onSuccess(entity);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                callBack.onFailed(status);
            }
        });
    }

    public void resetPassWord(String verifyCode, String resetToken, String passWord, VipAPICallback callBack) {
        ResetPasswordParam param = new ResetPasswordParam();
        param.verify = verifyCode;
        param.token = resetToken;
        param.password = passWord;
        // Null until a code request has succeeded on this instance.
        param.username = mResetUserName;
        new FindPwdApiImpl().resetPassword(param, callBack);
    }

    /**
     * Told when an SDK screen closes: 1000 register, 2000 login, 3000 WeChat. The outcome is
     * already stored and broadcast, and no caller of this app waits on these screens.
     */
    public void sessionCallback(int type) {
    }
}
