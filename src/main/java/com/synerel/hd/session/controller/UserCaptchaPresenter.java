/*
 * Requests picture or SMS captchas and checks entered codes through the UserCaptchManager
 * singleton, then reads the server result and reports back through ICaptchaAction. The public get
 * and check methods pick ctype "1" for a picture or "2" for SMS. When the phone contains "*" they
 * also attach the logged-in user token. Each request wraps the caller's callback so that
 * doGetCaptcha or doCheckCaptchaCode first updates the shared captchaToken and captchUuid fields
 * and notifies the action, and only then forwards to the caller. Every new get first clears phone,
 * token and uuid, so values from an earlier round are gone once a fresh request starts.
 */
package com.synerel.hd.session.controller;

import android.app.Activity;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.controller.CommonController;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.session.manager.UserCaptchManager;
import com.synerel.hd.session.model.entity.CaptchaPicEntity;
import com.synerel.hd.session.model.entity.CaptchaTokenEntity;
import com.synerel.hd.session.model.response.CaptchaTokenResult;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPICallback;

/**
 *
 * 验证码控制类
 *
 */
public class UserCaptchaPresenter {
    
    /**
     * Reported as rcode whenever no server code is available, such as a failed request or a result
     * of an unexpected type.
     */
    public static final String RESULT_UNKNOW = "-1";
    public static final String RESULT_OK = "1";
    
    /**
     * Set when a get response already carries a token or when a check succeeds; callers read it
     * through getCaptchaToken and pass it as the vtoken of an SMS request or check.
     */
    protected String captchaToken; //token
    /**
     * Set only by a picture get response without a token; it is the id that must accompany the
     * typed picture code on check.
     */
    protected String captchUuid;  //图片校验码id
    protected String phone;     //手机号码
    
    protected String sysName; //系统
    protected String bpName; //业务
    protected String bizType; //小业务
    
    protected boolean bEcp = false; //是否包含特殊符号 如 * 或者 x
    
    protected Activity mActivity;
    
    protected ICaptchaAction mCaptchaAction; //图片验证码接口
    
    /**
     * sysName starts fixed at "mapi-i" and bpName starts empty; both can be replaced through the
     * setters.
     */
    public UserCaptchaPresenter(Activity ctx, String btype, ICaptchaAction act) {
        mActivity = ctx;
        mCaptchaAction = act;
        
        sysName = "mapi-i";
        bizType = btype;
        bpName = "";
        
    }
    
    /**
     * 获取通过校验的token
     * @return
     */
    public String getCaptchaToken() {
        return captchaToken;
    }
    
    /**
     * 清除token 
     */
    public void clearCaptchaToken() {
        captchaToken = null;
    }
    
    /**
     * 获取图片验证码id
     * @return
     */
    public String getCaptchUuid() {
        return captchUuid;
    }
    
    public String getBpName() {
        return bpName;
    }
    
    public void setBpName(String bpName) {
        this.bpName = bpName;
    }
    
    public String getSysName() {
        return sysName;
    }
    
    public void setSysName(String sysName) {
        this.sysName = sysName;
    }
    
    public String getBizType() {
        return bizType;
    }
    
    public void setBizType(String bizType) {
        this.bizType = bizType;
    }
    
    public boolean isbEcp() {
        return bEcp;
    }
    
    public void setbEcp(boolean bEcp) {
        this.bEcp = bEcp;
    }

    /**
     * 获取图片验证码图片
     *
     * @param phone
     * @param callback
     */
    public void getPicCaptcha(String phone, VipAPICallback callback) {
        String userToken=null;
        // phone must be non-null because contains is called on it; a masked number such as one
        // with "*" makes the request carry the user token taken from CommonController, otherwise
        // userToken stays null.
        if (phone.contains("*"))//如果包含*，那么会携带用户信息去获取图片验证码
            userToken=CommonController.getInstance().getUserToken();
        // A picture request carries no captcha token.
        getCaptcha(phone, "1", null, userToken, callback);
    }

    /**
     * 获取短信验证码
     * @param phone
     * @param token
     * @param callback
     */
    public void getSmsCaptcha(String phone, String token, VipAPICallback callback) {
        String userToken=null;
        if (phone.contains("*"))//如果包含*，那么会携带用户信息获取短信验证码
            userToken=CommonController.getInstance().getUserToken();
        // For SMS the token is the one returned by the picture check, passed through as
        // captchaToken.
        getCaptcha(phone, "2", token, userToken, callback);
    }
    
    /**
     * 获取验证码
     */
    private void getCaptcha(final String phone, final String ctype, String token,String userToken,
            final VipAPICallback callback) {
       
        // Clearing first means getCaptchaToken and getCaptchUuid return null until this request's
        // reply arrives, and getPhone already reports the new number.
        reset();
        this.phone = phone;
       
        UserCaptchManager.getInstance().getCaptcha(
                phone,
                ctype,
                token,
                userToken,
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // The presenter's state and the action are updated before the caller's
                        // callback runs, so the caller already sees the new token or uuid.
                        super.onSuccess(o);
                        //验证码获取成功，执行的回调
                        doGetCaptcha(o, phone);
                        if (callback != null) {
                            callback.onSuccess(o);
                        }
                    }

                    @Override
                    public void onFailed(AjaxStatus ajaxStatus) {
                        super.onFailed(ajaxStatus);
                        // A null result makes doGetCaptcha fall through to the default net_error
                        // message with rcode "-1".
                        doGetCaptcha(null, phone);
                        if (callback != null) {
                            callback.onFailed(ajaxStatus);
                        }
                    }
                });
    }
    
    
    
    /**
     * 检查图片验证码
     *
     * @param phone 手机号， 同获取验证码传递的手机号
     * @param ccode 图片验证码
     * @param token uuid
     * @param callback
     */
    public void checkPicCaptchaCode(String phone, String ccode, String token, VipAPICallback callback) {
        // A picture check needs neither an earlier token nor a user token.
        checkCaptchaCode(phone, ccode, token, "1", null, null, callback);
    }
    
    /**
     * 检查短信验证码
     *
     * @param phone
     * @param ccode 短信验证码
     * @param token uuid
     * @param vtoken 图片验证码校验返回的token
     * @param callback
     */
    public void checkSmsCaptchaCode(String phone, String ccode, String token, String vtoken,
            VipAPICallback callback) {
    	String userToken=null;
    	if(phone.contains("*"))//如果包含*，那么会携带用户信息校验短信验证码
    		userToken=CommonController.getInstance().getUserToken();
        // The user token rule matches getSmsCaptcha, so a masked phone is sent the same way on get
        // and on check.
        checkCaptchaCode(phone, ccode, token, "2", vtoken,userToken, callback);
    }

    /**
     * 校验验证码 <h1>校验图片验证码 </h1> <h1>校验短信验证码 </h1>
     * @param phone
     * @param ccode      图片或者验证码的值
     * @param token      uuid
     * @param ctype      1：图片，2：短信
     * @param vtoken     短信验证码时，需要有图片返回
     * @param user_token 手机号码带*时，需要传入该参数
     * @param callback
     */
    public void checkCaptchaCode(final String phone, String ccode, String token, String ctype,
            String vtoken,String user_token, final VipAPICallback callback) {

        // This path does not call reset, so token and uuid from the get round remain until a
        // successful check overwrites captchaToken.
        UserCaptchManager.getInstance().checkCaptchaCode(phone, ccode, token, ctype, vtoken,user_token,
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        doCheckCaptchaCode(o, phone);
                        if (callback != null) {
                            callback.onSuccess(o);
                        }
                    }

                    @Override
                    public void onFailed(AjaxStatus ajaxStatus) {
                        super.onFailed(ajaxStatus);
                        // As with get, a failed request is handled as a null result and yields the
                        // net_error message with rcode "-1".
                        doCheckCaptchaCode(null, phone);
                        if (callback != null) {
                            callback.onFailed(ajaxStatus);
                        }
                    }
                });
    }
    
    /**
     * 获取验证码返回后的处理
     * @param result
     */
    protected void doGetCaptcha(Object result, String phone) {

        boolean bSucc = false;
        // These defaults assume a network failure; they are replaced only when the server returns
        // a BaseResult whose code is not 1.
        String msg =  mActivity.getResources().getString(R.string.net_error);
        String rcode = RESULT_UNKNOW;
        
        // A null result fails instanceof, so it takes the default error path.
        if (result instanceof BaseResult) {
            if (((BaseResult) result).code == 1) {
                // If the code is 1 but data is not a CaptchaPicEntity, bSucc stays false and the
                // net_error message is shown with rcode "-1".
                if (((BaseResult) result).data instanceof CaptchaPicEntity) {
                    CaptchaPicEntity entity = (CaptchaPicEntity) ((BaseResult) result).data;
                    if (entity != null) {
                        bSucc = true;
                        // A response that already holds a captchaToken counts as a finished check
                        // and fires overCaptchaCheck; otherwise the uuid is stored and
                        // overCaptchaGet receives the entity to display.
                        if (Utils.notNull(entity.captchaToken)) {
                            captchaToken = entity.captchaToken;
                            
                            if(mCaptchaAction != null) {
                                mCaptchaAction.overCaptchaCheck(captchaToken, phone);
                            }
                        } else {
                            captchUuid = entity.uuid;
                            
                            if(mCaptchaAction != null) {
                                mCaptchaAction.overCaptchaGet(entity);
                            }
                        }
                    }
                }
            } else {
                // Code 13016 clears any stored token, and the server's message and code are still
                // reported below.
                if(((BaseResult) result).code == 13016){
                    //返回13016时清除token
                    clearCaptchaToken();
                }
                
                msg = ((BaseResult) result).msg;
                // A server code of 13016 becomes rcode "13016".
                rcode = "" + ((BaseResult) result).code;
            }
        }
        
        if(!bSucc) {
            showCpatchaErrMsg(msg,rcode,UserCaptchManager.LOAD_CAPTCHA);
        }
    }
    
    protected void doCheckCaptchaCode(Object result, String phone) {
        
        boolean bSucc = false;
        String msg =  mActivity.getResources().getString(R.string.net_error);
        String rcode = RESULT_UNKNOW;
        
        if (result instanceof CaptchaTokenResult) {
            if (((CaptchaTokenResult) result).code == 1) {
                if (((CaptchaTokenResult) result).data instanceof CaptchaTokenEntity) {
                    CaptchaTokenEntity d = ((CaptchaTokenResult) result).data;
                    if (d != null) {
                        // The check counts as successful even when the token is empty, but then no
                        // token is stored and overCaptchaCheck is not called.
                        if (Utils.notNull(d.captchaToken)) {
                            captchaToken = d.captchaToken;
                            
                           if(mCaptchaAction != null) {
                               mCaptchaAction.overCaptchaCheck(captchaToken, phone);
                           }
                        }
                        
                        bSucc = true;
                    }
                }
            } else {
                // As in doGetCaptcha, a non-1 code replaces the defaults with the server's message
                // and the code as a string.
                msg = ((CaptchaTokenResult) result).msg;
                rcode = "" + ((CaptchaTokenResult) result).code;
            }
        }
        
        if(!bSucc) {
            showCpatchaErrMsg(msg,rcode,UserCaptchManager.CHECK_CAPTCHA);
        }
    }

    /**
     * Passing null is allowed; every notification and error display is then skipped.
     */
    public void setCaptchaAction(ICaptchaAction action) {
        mCaptchaAction = action;
    }
    
    private void showProgressDialog() {
        // Posting through runOnUiThread lets callers show the dialog from any thread.
        mActivity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                SimpleProgressDialog.show(mActivity);
            }
        });
    }
    
    private void dismissProgressDialog() {
        mActivity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                SimpleProgressDialog.dismiss();
            }
        });
    }

    /**
     * mActivity supplies the resources for the default error message, so it must be non-null
     * whenever a response is handled.
     */
    public void setActivity(Activity activity) {
        mActivity =activity;
    }
    
    /**重置验证码信息*/
    protected void reset() {
        phone = null;
        captchaToken = null;
        captchUuid = null;
    }
    
    /** 返回获取图片验证码的手机 */
    public String getPhone() {
        return phone;
    }
    
    
    /**
     * 根据操作类型提示获取或校验验证码的错误
     */
    protected void showCpatchaErrMsg(String msg,String rcode,int type) {
        // Any type other than LOAD_CAPTCHA is shown as a check error.
        if(mCaptchaAction != null) {
            if(type == UserCaptchManager.LOAD_CAPTCHA) {
                mCaptchaAction.showCaptchaGetError(msg, rcode);
            } else {
                mCaptchaAction.showCaptchaCheckError(msg, rcode);
            }
        }
    }
    
    
    //验证码处理
    public interface ICaptchaAction {
        
        /**
         * Called after a get whose reply already carried a token and after a successful check,
         * with the phone of that request.
         */
        public void overCaptchaCheck(String token, String phone);
        
        public void showCaptchaCheckError(String msg, String rcode);
        
        /**
         * Receives the picture entity once a get returns a uuid without a token.
         */
        public void overCaptchaGet(CaptchaPicEntity entity);
        
        public void showCaptchaGetError(String msg, String rcode);
    }

}
