/*
 * Base for third-party login: a subclass fetches an authorization code from the provider and
 * supplies the provider-specific parameters. doLogin posts those parameters, with the login type
 * and source, to the register-login endpoint. The server reply is routed to one listener callback:
 * auto login success, stand login success with a stored bind token, or failure. A static field
 * holds the current handler for getInstance, and clear resets it together with the bind token;
 * ThirdLoginController calls clear before each new login.
 */
package com.synerel.hd.thirdlogin;

import android.content.Context;
import android.text.TextUtils;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.common.utils.JsonUtils;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.hd.thirdlogin.model.entity.ThirdLoginBean;
import com.synerel.hd.thirdlogin.model.request.RegisterLoginParam;
import com.synerel.hd.thirdlogin.model.request.ThirdLoginParams;
import com.synerel.hd.thirdlogin.model.response.ThirdLoginResult;
import com.synerel.sdk.api.VipAPICallback;

import java.io.Serializable;

/**
 * 处理三方登录相关操作的抽象类
 */
public abstract class ThirdLoginHandler implements Serializable{
    /**
     * Returned by getInstance; clear sets it back to null.
     */
    protected static ThirdLoginHandler thirdLoginHandler;

    private static final String THIRD_REGISTER_LOGIN = "/user/third_party/register_login";
    protected ThirdLoginResultListener thirdLoginResultListener;
    /**
     * Set only when a non-auto login reply carries a bindToken; clear resets it to null.
     */
    private String bindToken;
    public static final String BIND_OLD_USER="BIND_OLD_USER";//绑定老用户
    public static final String BIND_NEW_USER="BIND_NEW_USER";//绑定新用户
    /**
     * Compared with ThirdLoginParams.lBP_AUTO in doLogin to choose between the auto handling and
     * the bind-dialog handling of the reply.
     */
    protected String lbp;//手动或自动

    public static ThirdLoginHandler getInstance(){
        return thirdLoginHandler;
    }

    public String getBindToken(){
        return bindToken;
    }

    //获取三方登录的code
    public abstract void getThirdCode();

    public void clear(){
        thirdLoginHandler=null;
        bindToken=null;
    }

    protected Context context;
    private String login_type;
    private String source;

    protected ThirdLoginHandler(Context context,String login_type,String source,ThirdLoginResultListener thirdLoginResultListener,String lbp){
        this.context=context;
        this.login_type=login_type;
        this.source=source;
        this.lbp=lbp;
        this.thirdLoginResultListener=thirdLoginResultListener;
    }

    public void doLogin() {
        RegisterLoginParam registerLoginParam = new RegisterLoginParam();
        registerLoginParam.login_type=login_type;
        registerLoginParam.source=source;
        // The provider parameters travel as one JSON string inside the data field, not as separate
        // request fields.
        registerLoginParam.data=JsonUtils.parseObj2Json(getThirdLoginParams());

        // The request is asynchronous; each outcome, including a failed request, ends in exactly
        // one listener call.
        ManagerUtil.post(HostRouterManager.getInstance().getRestUrlPrefix(THIRD_REGISTER_LOGIN),registerLoginParam, ThirdLoginResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                ThirdLoginResult thirdLoginResult = (ThirdLoginResult) result;
                if (thirdLoginResult != null && thirdLoginResult.code==1) {
                    // In auto mode data with a userId goes to auto-login success, without the
                    // bind-token step below; otherwise the login fails.
                    if(lbp.equals(ThirdLoginParams.lBP_AUTO)){//自动登录，不用弹框绑定
                        if(thirdLoginResult.data!=null && !TextUtils.isEmpty(thirdLoginResult.data.userId)){
                            thirdLoginResultListener.thirdAutoLoginSuccess(thirdLoginResult.data);
                        }else {
                            thirdLoginResultListener.thirdLoginFail();
                        }
                    }else{
                        // Outside auto mode a bind token takes priority over a userId: a reply
                        // with bindToken "t" and userId "5" stores "t" and calls
                        // thirdStandLoginSuccess, ignoring the userId.
                        if(thirdLoginResult.data!=null){
                            if(!TextUtils.isEmpty(thirdLoginResult.data.bindToken)){//弹框绑定登录
                                bindToken=thirdLoginResult.data.bindToken;
                                thirdLoginResultListener.thirdStandLoginSuccess(thirdLoginResult.data);
                            }else if(!TextUtils.isEmpty(thirdLoginResult.data.userId)){//如果即没有userId也没有token时登录失败
                                thirdLoginResultListener.thirdAutoLoginSuccess(thirdLoginResult.data);
                            }else {
                                thirdLoginResultListener.thirdLoginFail();
                            }
                        }else {
                            thirdLoginResultListener.thirdLoginFail();
                        }

                    }
                } else {
                    // A null result or any code other than 1 counts as failure.
                    thirdLoginResultListener.thirdLoginFail();
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                thirdLoginResultListener.thirdLoginFail();
            }
        });
    }

    /**
     * Called on every doLogin to build the provider-specific payload.
     */
    protected abstract ThirdLoginParams getThirdLoginParams();

    /**
     * doLogin calls only the three login-result methods; the code-fetch methods and
     * thirdLoginCancel are not called from this class.
     */
    public interface ThirdLoginResultListener {
        public void getCodeSuccess();
        public void getCodeFail();
        public void thirdStandLoginSuccess(ThirdLoginBean thirdLoginBean);
        public void thirdAutoLoginSuccess(ThirdLoginBean thirdLoginBean);
        public void thirdLoginFail();
        public void thirdLoginCancel();
    }

}
