/*
 * Sends the four real-name authentication requests as POSTs. Every method builds the URL by
 * applying HostRouterManager.getRestUrlPrefix to the param's service. ManagerUtil.post then sends
 * the param and parses the reply into the given result class. The caller's callback is wrapped in
 * an anonymous VipAPICallback, which runs the parent callback behaviour first and then forwards
 * the same object or status. A null caller callback therefore simply discards the outcome. The
 * manager holds no request state, and its single instance is created on first use.
 */
package com.synerel.hd.usercenter.manager;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.hd.usercenter.model.CheckIsRealNameAuthParam;
import com.synerel.hd.usercenter.model.CheckIsRealNameAuthResult;
import com.synerel.hd.usercenter.model.GetRealNameAuthStatusParam;
import com.synerel.hd.usercenter.model.IsRealNameAuthParam;
import com.synerel.hd.usercenter.model.IsRealNameAuthResult;
import com.synerel.hd.usercenter.model.RealNameAuthParam;
import com.synerel.hd.usercenter.model.RealNameAuthResult;
import com.synerel.sdk.api.VipAPICallback;

public class RealNameAuthManager {

    private static RealNameAuthManager instance = null;

    public static RealNameAuthManager getInstance(){
        if(instance == null){
            instance = new RealNameAuthManager();
        }
        return instance;
    }

    private RealNameAuthManager(){

    }

    /**
     * Parses the reply as IsRealNameAuthResult; getRealNameStatus reuses that class, so callers of
     * both receive the same result type.
     */
    public void isRealNameAuth(IsRealNameAuthParam param,final VipAPICallback callback){
        String url = HostRouterManager.getInstance().getRestUrlPrefix(param.service);
        ManagerUtil.post(url, param, IsRealNameAuthResult.class, new VipAPICallback(){
            @Override
            public void onSuccess(Object obj) {
                // Parent handling runs before the caller sees the object, and the failure path
                // keeps the same order.
                super.onSuccess(obj);
                // The callback may be null, in which case the reply is parsed but not delivered.
                if(callback!=null){
                    callback.onSuccess(obj);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                if(callback!=null){
                    callback.onFailed(status);
                }
            }
        });
    }

    /**
     * Differs from isRealNameAuth only in its param type, so the URL comes from
     * GetRealNameAuthStatusParam's service.
     */
    public void getRealNameStatus(GetRealNameAuthStatusParam param,final VipAPICallback callback){
        String url = HostRouterManager.getInstance().getRestUrlPrefix(param.service);
        ManagerUtil.post(url, param, IsRealNameAuthResult.class, new VipAPICallback(){
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                if(callback!=null){
                    callback.onSuccess(obj);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                if(callback!=null){
                    callback.onFailed(status);
                }
            }
        });
    }

    /**
     * Posts the name and number carried in CheckIsRealNameAuthParam and parses a
     * CheckIsRealNameAuthResult.
     */
    public void checkRealNameAuthInfo(CheckIsRealNameAuthParam param,final VipAPICallback callback){
        String url = HostRouterManager.getInstance().getRestUrlPrefix(param.service);
        ManagerUtil.post(url, param, CheckIsRealNameAuthResult.class, new VipAPICallback(){
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                if(callback!=null){
                    callback.onSuccess(obj);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                if(callback!=null){
                    callback.onFailed(status);
                }
            }
        });
    }

    /**
     * Same wrapper pattern, but the reply is parsed as RealNameAuthResult.
     */
    public void saveRealNameAuth(RealNameAuthParam param,final VipAPICallback callback){
        String url = HostRouterManager.getInstance().getRestUrlPrefix(param.service);
        ManagerUtil.post(url, param, RealNameAuthResult.class, new VipAPICallback(){
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                if(callback!=null){
                    callback.onSuccess(obj);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                if(callback!=null){
                    callback.onFailed(status);
                }
            }
        });
    }
}
