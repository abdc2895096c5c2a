/*
 * Singleton that starts a third-party login and turns the handler's listener events into one
 * boolean callback for the caller. startThirdLogin stores the callback, clears any previous
 * handler, creates a WXLoginHandler in auto mode and requests a code. getCodeSuccess then triggers
 * doLogin, and each result method reports true or false. On auto login success the returned tokens
 * are saved as the current user and a login broadcast is sent.
 */
package com.synerel.hd.thirdlogin.model.controller;

import android.content.Context;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.session.model.entity.NewUserEntity;
import com.synerel.hd.thirdlogin.ThirdLoginHandler;
import com.synerel.hd.thirdlogin.model.entity.ThirdLoginBean;
import com.synerel.hd.thirdlogin.model.request.ThirdLoginParams;
import com.synerel.hd.thirdlogin.weixin.WXLoginHandler;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.session.control.SessionActionConstants;

/**
 * 登录、注册公用的三方登录处理类
 */
public class ThirdLoginController implements ThirdLoginHandler.ThirdLoginResultListener {

    public static final int WX_LOGIN=11;
    public static final String ACTIVE_UNION_LOGIN_CHOOSE="active_union_login_choose";

    /**
     * The callback and handler are instance fields of the single instance, so a new
     * startThirdLogin replaces the callback of any login still in progress.
     */
    private static ThirdLoginController thirdLoginController;
    private ThirdLoginHandler thirdLoginHandler;
    private ThirdLoginCallBack thirdLoginCallBack;

    public static ThirdLoginController getInstance(){
        if(thirdLoginController==null){
            thirdLoginController=new ThirdLoginController();
        }
        return thirdLoginController;
    }

    public void startThirdLogin(Context context,int type,ThirdLoginCallBack thirdLoginCallBack){
        this.thirdLoginCallBack=thirdLoginCallBack;
        if(ThirdLoginHandler.getInstance()!=null){
            ThirdLoginHandler.getInstance().clear();
        }
        // Only WX_LOGIN (11) is handled; any other type leaves the handler unchanged and the
        // callback is never called.
        switch (type){
            case WX_LOGIN:
                thirdLoginHandler=WXLoginHandler.getInstance(context,this,ThirdLoginParams.lBP_AUTO);
                thirdLoginHandler.getThirdCode();
                break;
        }
    }

    @Override
    public void getCodeSuccess() {
        // Relies on startThirdLogin having set thirdLoginHandler first.
        thirdLoginHandler.doLogin();
    }

    @Override
    public void getCodeFail() {
        thirdLoginCallBack.callback(false);
        ToastUtil.show(R.string.third_bind_getcode_fail);
    }

    @Override
    public void thirdStandLoginSuccess(ThirdLoginBean result) {
        //标准登录走不到这里
        thirdLoginCallBack.callback(true);
    }

    @Override
    public void thirdAutoLoginSuccess(ThirdLoginBean result) {
        // Copies the session tokens from the reply and stamps the current time as the save time.
        // Writes the token and the third-party flag before sending the broadcast and reporting
        // success.
        NewUserEntity newUserEntity = new NewUserEntity();
        newUserEntity.tokenId = result.tokenId;
        newUserEntity.userId = result.userId;
        newUserEntity.tokenSecret = result.tokenSecret;
        newUserEntity.saveTime = System.currentTimeMillis();
        NewUserEntityKeeper.writeAccessToken(newUserEntity);
        NewUserEntityKeeper.writeIsThirdLogin(true);

        LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_THIRD_SUCCESS);
        thirdLoginCallBack.callback(true);
    }

    @Override
    public void thirdLoginFail() {
        thirdLoginCallBack.callback(false);
        ToastUtil.show(R.string.third_login_fail);
    }

    @Override
    public void thirdLoginCancel() {
        thirdLoginCallBack.callback(false);
    }

    public interface ThirdLoginCallBack {
        public void callback(boolean isSuccess);
    }

}
