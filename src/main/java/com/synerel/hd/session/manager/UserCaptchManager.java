/*
 * Builds and posts the captcha requests for user flows. getCaptcha fills a GetCaptchParam and
 * expects a CaptchaPicResult, while checkCaptchaCode fills a CheckCaptchParam and expects a
 * CaptchaTokenResult. Both send to paths resolved by HostRouterManager, put the JSON of an
 * FDSParam built from the app context and phone into extend, send bizType and bpName as empty
 * strings, and pass the raw response to an optional callback.
 */
package com.synerel.hd.session.manager;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.hd.session.model.request.CheckCaptchParam;
import com.synerel.hd.session.model.request.FDSParam;
import com.synerel.hd.session.model.request.GetCaptchParam;
import com.synerel.hd.session.model.response.CaptchaPicResult;
import com.synerel.hd.session.model.response.CaptchaTokenResult;
import com.synerel.sdk.api.VipAPICallback;

/**
 * 用户相关的验证码处理类
 */
public class UserCaptchManager {
    
    /**
     * Relative paths, joined to the REST prefix supplied by HostRouterManager.
     */
    public static final String GET_CAPTCHA_FOR_USER_GENERAL = "/user/captcha/get";
    public static final String CHECK_CAPTCHA_FOR_USER_GENERAL = "/user/captcha/check";
    
    //操作类型
    public static final int LOAD_CAPTCHA = 11;
    /**
     * The presenter passes these two codes to choose between its get-error and check-error
     * display.
     */
    public static final int CHECK_CAPTCHA = 12;
    
    private static UserCaptchManager instance = null;
    
    private UserCaptchManager() {
    }
    
    /**
     * Created on first use and then shared.
     */
    public static UserCaptchManager getInstance() {
        if(instance == null) {
            instance = new UserCaptchManager();
        }
        return instance;
    }

    /**
     *
     * @param phone 手机号
     * @param captchaType 1是图片，2是短信
     * @param captchaToken 请求短信验证码时需要由图片验证码获得的token,请求图片时请保持为空
     * @param callback 回调
     * @param userToken  用户信息，当phone中包含*时，需要传入该值
     */
    public void getCaptcha(final String phone, String captchaType,String captchaToken,String userToken,
            final VipAPICallback callback) {
    	GetCaptchParam param=new GetCaptchParam();
    	// userToken is null unless the caller has a masked phone; captchaToken is null for picture
    	// requests.
    	param.user_token=userToken;
    	param.captchaType=captchaType;
    	
    	param.bizType="";
    	param.bpName="";
    	param.mobile=phone;
    	param.captchaToken=captchaToken;//验证码token
    	FDSParam fdsParam = new FDSParam(VipHDApplication.getAppContext(),phone);
    	// extend carries the FDSParam serialized to JSON for this phone.
    	param.extend=fdsParam.toJsonString();
        String url = HostRouterManager.getInstance().getRestUrlPrefix(GET_CAPTCHA_FOR_USER_GENERAL);
        
        ManagerUtil.post(url,param,CaptchaPicResult.class,
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        // A null callback is allowed; the response is then dropped.
                        if(callback != null)
                            callback.onSuccess(o);
                    }

                    @Override
                    public void onFailed(AjaxStatus ajaxStatus) {
                        super.onFailed(ajaxStatus);
                        if(callback != null)
                            callback.onFailed(ajaxStatus);
                    }
                });
        
    }
    
    
    /**
     * 检测验证码的正确性
     * @param captchaCode   验证码
     * @param captchUuid  uuid
     *@param captchaType  1是图片，2是短信
     * @param captchaToken 请求短信验证码时需要获得的token,请求图片时保持为空
     *@param userToken    用户token，仅当mobile中含有*时，需要传入该值
     * @param callback
     */
    public void checkCaptchaCode(final String phone, String captchaCode,
    		String captchUuid,String captchaType,String captchaToken,String userToken, final VipAPICallback callback) {

        CheckCaptchParam params = new CheckCaptchParam();
        
        params.user_token = userToken;
        // uuid is the picture id from the get step; for SMS checks captchaToken carries the
        // picture check token.
        params.uuid = captchUuid;
        params.bizType = "";
        params.bpName = "";
        params.captchaCode = captchaCode;
        params.captchaType=captchaType;
        params.captchaToken=captchaToken;
        params.mobile=phone;
        FDSParam fdsParam = new FDSParam(VipHDApplication.getAppContext(),phone);
    	params.extend=fdsParam.toJsonString();
        String url = HostRouterManager.getInstance().getRestUrlPrefix(CHECK_CAPTCHA_FOR_USER_GENERAL);
        
        // Success and failure are forwarded unchanged; interpreting the CaptchaTokenResult is left
        // to the caller.
        ManagerUtil.post(url , params,CaptchaTokenResult.class,new VipAPICallback() {

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                if(callback != null)
                    callback.onSuccess(o);
            }

            @Override
            public void onFailed(AjaxStatus ajaxStatus) {
                super.onFailed(ajaxStatus);
                if(callback != null)
                    callback.onFailed(ajaxStatus);
            }
        });

    }
    
}
