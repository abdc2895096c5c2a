/*
 * Issues the user center's GET requests and keeps a few results in memory. Menu, account info and
 * phone-binding requests build their URL from HostRouterManager.getApiUrlPrefix with the param's
 * service. getUserResult instead uses getRestUrlPrefix with a fixed path. Each call wraps the
 * caller's callback and forwards success or failure to it when it is not null. Account info
 * replies are stored in userAccount for getUserAccount. Phone-binding replies are parsed into
 * isBindPhone and bindPhone before the caller is told.
 */
package com.synerel.hd.usercenter.manager;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.hd.usercenter.model.UcenterMenuParam;
import com.synerel.hd.usercenter.model.UcenterMenuResult;
import com.synerel.hd.usercenter.model.UserAccountInfo;
import com.synerel.hd.usercenter.model.UserCenterParam;
import com.synerel.hd.usercenter.model.UserInfoGetParam;
import com.synerel.hd.usercenter.model.UserInfoGetResult;
import com.synerel.hd.usercenter.model.isBindPhoneParam;
import com.synerel.sdk.api.VipAPICallback;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterManager {

    private static final String TAG = UserCenterManager.class.getSimpleName();
    private static UserCenterManager instance = null;

    /**
     * Null until the first successful getUserAccountInfo; each later success replaces it.
     */
    public UserAccountInfo userAccount = null;
    /**
     * Empty until an isBindPhone reply parses; it then holds that reply's "phone" value.
     */
    public String bindPhone = "";
    private boolean isBindPhone = false;

    public static UserCenterManager getInstance(){
        if(instance == null){
            instance = new UserCenterManager();
        }
        return instance;
    }

    private UserCenterManager(){

    }

    public void getUserCenterMenu(UcenterMenuParam param,final VipAPICallback callback){
        String url = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
        Logs.d(TAG, "getUserCenterMenu" + url);
        ManagerUtil.get(url, param, UcenterMenuResult.class, new VipAPICallback(){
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
     * 获取User基本信息
     */
    public void getUserAccountInfo(UserCenterParam param, final VipAPICallback callback){
        String url = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
        Logs.d(TAG, "getUserAccountInfo: "+url);
        ManagerUtil.get(url, param, UserAccountInfo.class, new VipAPICallback(){
            @Override
            public void onSuccess(Object obj) {
                // Cached before forwarding, so the callback can already read it through
                // getUserAccount.
                userAccount = (UserAccountInfo)obj;
                if(callback!=null){
                    callback.onSuccess(obj);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                // On failure the cached account is left as it was.
                if(callback!=null){
                    callback.onFailed(status);
                }
            }
        });
    }

    /**
     * 获取已缓存的User账户信息
     */
    public UserAccountInfo getUserAccount(){
    	// Returns the last fetched account, or null if none has arrived.
    	return userAccount;
    }
    
    /**
     * 判断是否绑定手机号码
     */
    public void isBindPhone(isBindPhoneParam param,final VipAPICallback callback){
    	String url = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
    	Logs.d(TAG, "isBindPhone: "+url);
    	// Asks for the raw String so the body can be parsed here as JSON.
    	ManagerUtil.get(url, param, String.class, new VipAPICallback(){
    		@Override
    		public void onSuccess(Object obj) {
    			try {
					JSONObject jo = new JSONObject((String)obj);
					// A reply of {"result":1,"phone":"x"} sets isBindPhone true and bindPhone "x";
					// a missing or other result gives false, and a missing phone gives an empty
					// string.
					isBindPhone = jo.optInt("result",0)==1?true:false;
					bindPhone = jo.optString("phone");
				} catch (JSONException e) {
					// On malformed JSON the previous values are kept, and the caller still
					// receives the raw string.
					e.printStackTrace();
				}
    			if(callback!=null){
    				callback.onSuccess(obj);
    			}
    		}
    		
    		@Override
    		public void onFailed(AjaxStatus status) {
    			if(callback!=null){
    				callback.onFailed(status);
    			}
    		}
    	});
    }

    public void getUserResult(UserInfoGetParam param,final VipAPICallback callback){
        // Uses a fixed path instead of param.service, and the rest prefix rather than the api
        // prefix used above.
        String url = HostRouterManager.getInstance().getRestUrlPrefix("/user/info/get");
        ManagerUtil.get(url,param,UserInfoGetResult.class,new VipAPICallback(){
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                if(callback!=null){
                    callback.onSuccess(obj);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed();
                if(callback!=null){
                    callback.onFailed(status);
                }
            }
        });
    }

}
