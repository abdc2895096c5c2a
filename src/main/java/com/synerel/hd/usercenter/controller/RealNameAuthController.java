/*
 * Entry point for real-name authentication requests. Each method builds the matching parameter
 * object and copies in any identity name and number. It then passes the object, with the caller's
 * callback, to RealNameAuthManager, which performs the request. Results come back only through
 * that callback, never as return values. The single instance is created lazily on the first
 * getInstance call.
 */
package com.synerel.hd.usercenter.controller;

import com.synerel.hd.usercenter.manager.RealNameAuthManager;
import com.synerel.hd.usercenter.model.CheckIsRealNameAuthParam;
import com.synerel.hd.usercenter.model.GetRealNameAuthStatusParam;
import com.synerel.hd.usercenter.model.IsRealNameAuthParam;
import com.synerel.hd.usercenter.model.RealNameAuthParam;
import com.synerel.sdk.api.VipAPICallback;

public class RealNameAuthController {

    private static RealNameAuthController instance = null;

    public static RealNameAuthController getInstance(){
        if(instance == null){
            instance = new RealNameAuthController();
        }
        return instance;
    }

    private RealNameAuthController(){

    }

    /**
     * No fields are set here, so the request carries only what IsRealNameAuthParam sets itself.
     */
    public void isRealNameAuth(VipAPICallback callback){
        IsRealNameAuthParam param = new IsRealNameAuthParam();
        RealNameAuthManager.getInstance().isRealNameAuth(param,callback);
    }

    public void getRealNameStatus(VipAPICallback callback){
        GetRealNameAuthStatusParam param = new GetRealNameAuthStatusParam();
        RealNameAuthManager.getInstance().getRealNameStatus(param,callback);
    }

    /**
     * Takes the same name and number as saveRealNameAuth but wraps them in
     * CheckIsRealNameAuthParam, so the manager posts them to that param's service and parses a
     * CheckIsRealNameAuthResult.
     */
    public void checkRealNameAuthInfo(String identityName,String identityNo,VipAPICallback callback){
        CheckIsRealNameAuthParam param = new CheckIsRealNameAuthParam();
        param.identityName = identityName;
        param.identityNo = identityNo;
        RealNameAuthManager.getInstance().checkRealNameAuthInfo(param,callback);
    }

    public void saveRealNameAuth(String identityName,String identityNo,VipAPICallback callback){
        RealNameAuthParam param = new RealNameAuthParam();
        param.identityName = identityName;
        param.identityNo = identityNo;
        RealNameAuthManager.getInstance().saveRealNameAuth(param,callback);
    }
}
