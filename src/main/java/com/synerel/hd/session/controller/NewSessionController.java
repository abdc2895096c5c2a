/*
 * Singleton front for account sessions. Each operation builds a request parameter, passes it to
 * the NewSessionManager singleton and often wraps the caller's VipAPICallback so that local
 * broadcasts announce register, login, union-login and logout outcomes. Session state is not held
 * here: isLogin and isTempUser read tokens through NewUserEntityKeeper on every call, so they
 * reflect whatever the keeper stores at that moment. useSession and useTempSession branch on those
 * checks, answering at once when a token exists and otherwise opening a login dialog or requesting
 * a temporary user. unionLogin relies on a stored access token, and its success writes the union
 * entity back through the keeper.
 */
package com.synerel.hd.session.controller;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.session.manager.NewSessionManager;
import com.synerel.hd.session.model.entity.NewUnionLoginEntity;
import com.synerel.hd.session.model.entity.NewUserEntity;
import com.synerel.hd.session.model.request.CheckExistParam;
import com.synerel.hd.session.model.request.ExchangeTokenParam;
import com.synerel.hd.session.model.request.FreeRegisterParam;
import com.synerel.hd.session.model.request.NewFDSParam;
import com.synerel.hd.session.model.request.NewLoginParam;
import com.synerel.hd.session.model.request.NewRegistParam;
import com.synerel.hd.session.model.request.NewUnionLoginParam;
import com.synerel.hd.session.model.response.NewSessionResult;
import com.synerel.hd.session.ui.view.SessionDialogActivity;
import com.synerel.hd.session.ui.view.dialog.SessionDialog;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.session.control.SessionActionConstants;

public class NewSessionController {

	/**
	 * The action strings reuse the SessionActionConstants class name as a prefix, giving for
	 * example com.synerel.sdk.session.control.SessionActionConstants.SESSION_UNION_LOGIN_SUCCESS.
	 * They therefore share a namespace with that class's own actions.
	 */
	private static final String PREFIX = SessionActionConstants.class.getName() + ".";
	public static final String SESSION_UNION_LOGIN_SUCCESS = PREFIX + "SESSION_UNION_LOGIN_SUCCESS";
	public static final String SESSION_UNION_LOGIN_FAILURE = PREFIX + "SESSION_UNION_LOGIN_FAILURE";
	
    public static NewSessionController instance;
    private NewSessionController() {
    	
    }
   
    /**
     * Lazy creation under the class lock, so concurrent first calls receive the same instance.
     */
    public synchronized static NewSessionController getInstance() {
        if (instance == null) {
            instance = new NewSessionController();
        }
        return instance;
    }
    
    public void register(String userName, String passWord,
    		String sessionId,String captchaCode, final VipAPICallback callBack) {
    	NewRegistParam param = new NewRegistParam();
    	param.username = userName;
    	param.userpwd = passWord;
    	param.nonce = sessionId;
    	param.verify_code = captchaCode;
    	// On success the caller's callback runs before the SESSION_REGISTER_SUCCESS broadcast;
    	// failures are forwarded without any broadcast. callBack is dereferenced directly, so it
    	// must be non-null.
    	NewSessionManager.getInstance().register(param, new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				callBack.onSuccess(data);
				LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_REGISTER_SUCCESS);
			}

			@Override
			public void onFailed(AjaxStatus status) {
				callBack.onFailed(status);
			}
		});
    }

    public void protectLogin(String userName, String passWord,
                             String sessionId,String captchaCode, final VipAPICallback callBack) {
        NewLoginParam param = new NewLoginParam();
        param.username = userName;
        param.userpwd = passWord;
        param.nonce = sessionId;
        param.verify_code = captchaCode;
        // Takes the same parameters as login but goes through protectLogin and forwards results
        // without broadcasts, so SESSION_LOGIN_SUCCESS listeners are not notified.
        NewSessionManager.getInstance().protectLogin(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                callBack.onSuccess(data);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                callBack.onFailed(status);
            }
        });
    }

    public void exchangeToken(String challengeID,String challengeToken,
                              String processId,final VipAPICallback callback){
        ExchangeTokenParam param = new ExchangeTokenParam();
        param.challengeId = challengeID;
        param.challengeToken = challengeToken;
        param.processId = processId;
        // Unlike register and login, this wrapper accepts a null callback, in which case the
        // result is dropped.
        NewSessionManager.getInstance().exchangeToken(param,new VipAPICallback(){
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if(callback != null){
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                if(callback != null){
                    callback.onFailed(status);
                }
            }
        });
    }

    public void login(String userName, String passWord,
			String sessionId,String captchaCode, final VipAPICallback callBack) {
    	
    	NewLoginParam param = new NewLoginParam();
    	param.username = userName;
    	param.userpwd = passWord;
    	param.nonce = sessionId;
    	param.verify_code = captchaCode;
		    	
    	// passWord goes into userpwd unchanged. On success the caller is notified and then the
    	// broadcast is sent. On failure SESSION_LOGIN_FAILURE is broadcast first, so listeners
    	// hear of the failure before the caller does.
    	NewSessionManager.getInstance().login(param,new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				callBack.onSuccess(data);
				LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_SUCCESS);
			}

			@Override
			public void onFailed(AjaxStatus status) {
				LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_FAILURE);
				callBack.onFailed(status);
			}
		});
    }

    public void createTempUser(VipAPICallback callback){
    	// When a temp token already exists, no request is made and callback is never invoked.
    	if(!isTempUser()){
    		NewSessionManager.getInstance().createTempUser(callback);
    	}
    }
    
    public void requestCheckExist(String username, final VipAPICallback callback) {
    	CheckExistParam checkExistParam = new CheckExistParam();
    	checkExistParam.username = username;
    	NewSessionManager.getInstance().requestCheckExist(checkExistParam, callback);
    }
    
    public void requestFreeRegister(String consignee,String area_id,
				String address,String postcode,String mobile,String telephone,
				String transport_day,String guest_token,final VipAPICallback callback){
    	FreeRegisterParam param = new FreeRegisterParam();
    	param.consignee = consignee;
    	param.area_id = area_id;
    	param.address = address;
    	param.postcode = postcode;
    	param.mobile = mobile;
    	param.telephone = telephone;
    	param.transport_day = transport_day;
    	param.guest_token = guest_token;
    	NewSessionManager.getInstance().requestFreeRegister(param, callback);
    }
    
    /**
     * 判断当前是否为临时用户
     * @return
     */
    public boolean isTempUser(){
    	// A temp user is one whose stored temp token has a non-empty tokenId; a null or empty
    	// tokenId both count as absent.
    	return !TextUtils.isEmpty(NewUserEntityKeeper.readTempToken().tokenId);
    }
    
    public void secureCheck(String checkType,int isRefresh,final VipAPICallback callBack){
    	NewFDSParam param = new NewFDSParam(checkType, isRefresh);
    	NewSessionManager.getInstance().secureCheck(param, callBack);
    }    
    
    public void unionLogin(final VipAPICallback callBack){
		// The stored access token supplies the credentials. The request's username falls back to
		// the separately stored user name when the token entity has an empty one.
		final NewUserEntity newUserEntity = NewUserEntityKeeper.readAccessToken();
		NewUnionLoginParam newUnionLoginParam = new NewUnionLoginParam();
		newUnionLoginParam.username = newUserEntity.userName;
		
		if(TextUtils.isEmpty(newUnionLoginParam.username)){
		    newUnionLoginParam.username = NewUserEntityKeeper.readUserName();
		}
		
		newUnionLoginParam.user_token = newUserEntity.tokenId;
		newUnionLoginParam.userSecret = newUserEntity.tokenSecret;
		// A fresh nonce is generated by Utils.getCharAndNum(10) on every call.
		newUnionLoginParam.nonce = Utils.getCharAndNum(10);
		NewSessionManager.getInstance().unionLogin(newUnionLoginParam, new VipAPICallback() {
    		
			@Override
			public void onSuccess(Object data) {
				NewUnionLoginEntity newUnionLoginEntity = (NewUnionLoginEntity)data;
				// The union entity is persisted and also attached to the entity returned by
				// readAccessToken. This happens before the success broadcast and the caller's
				// callback, so both run after the store has been updated.
				NewUserEntityKeeper.writeUnionLoginEntity(newUnionLoginEntity);
				
				NewUserEntity readAccessToken = NewUserEntityKeeper.readAccessToken();
				readAccessToken.newUnionLoginEntity = newUnionLoginEntity;
				
				LocalBroadcasts.sendLocalBroadcast(SESSION_UNION_LOGIN_SUCCESS);
				callBack.onSuccess(data);
			}
			
			@Override
			public void onFailed(AjaxStatus status) {
				LocalBroadcasts.sendLocalBroadcast(SESSION_UNION_LOGIN_FAILURE);
				callBack.onFailed(status);
			}
		});
    }
    
    /** 退出
     */
    public void logout() {
        // Nothing is cleared or broadcast when no access token is present.
        if (isLogin()) {
            NewUserEntityKeeper.clear();
            NewUserEntityKeeper.clearUnionLogin();
            LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGOUT);
        }
    }

    public void useSession(Context context, final NewSessionCallback callback) {
        // With a stored access token, the callback fires synchronously with FROM_LOGIN_FLAG and
        // true. Otherwise the login dialog receives the callback and reports later.
        if (isLogin()) {
            callback.callback(SessionDialog.FROM_LOGIN_FLAG, true, NewUserEntityKeeper.readAccessToken());
        } else {
            SessionDialog dialog = SessionDialog.createLoginDialog(context, callback);
            dialog.show();
        }
    }
    
    public static enum TempConditionEnum{login, temp, error}
    /**
     * A logged-in user takes precedence over a temp user, and a temp user is requested only when
     * neither token exists. A null result, a result code other than 1, or a request failure
     * reports error together with whatever temp token is stored.
     */
    public void useTempSession(final TempSessionCallback callback){
    	if(isLogin()){
    		callback.callback(TempConditionEnum.login, NewUserEntityKeeper.readAccessToken());
    	}else if(isTempUser()){
    		callback.callback(TempConditionEnum.temp, NewUserEntityKeeper.readTempToken());
    	}else{
    		this.createTempUser(new VipAPICallback(){
				@Override
				public void onSuccess(Object data) {
					super.onSuccess(data);
					NewSessionResult result = (NewSessionResult)data;
					if (result != null && result.code == 1) {
						callback.callback(TempConditionEnum.temp, NewUserEntityKeeper.readTempToken());
					} else {
						callback.callback(TempConditionEnum.error, NewUserEntityKeeper.readTempToken());
					}
				}
				
				@Override
				public void onFailed(AjaxStatus status) {
					super.onFailed(status);
					callback.callback(TempConditionEnum.error, NewUserEntityKeeper.readTempToken());
				}
			});
    	}
    }
    
    
    public boolean isUnionLogin(){
		if (!isLogin()) {
			return false;
		}
		NewUnionLoginEntity entity = NewUserEntityKeeper.readUnionLoginEntity();
    	// Union login counts only when the user is logged in and the stored union entity's values
    	// map has a non-empty entry under the key "saturn". A null or empty map yields false.
    	if (entity.values == null || entity.values.size() == 0) {
    		return false;
    	} else {
    		String key = "saturn";
    		String value = entity.values.get(key);
    		return !TextUtils.isEmpty(value);
    	}
    }

    public boolean isLogin() {
    	// Login state is derived from the stored access token's tokenId on each call; a null or
    	// empty tokenId means logged out.
    	return !TextUtils.isEmpty(NewUserEntityKeeper.readAccessToken().tokenId);
    }
    
    public void enterSessionDialogActivity(Context context) {
    	Intent intent = new Intent(context, SessionDialogActivity.class);
    	// Android requires this flag when an activity is started from a non-Activity context such
    	// as the application context.
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	context.startActivity(intent);
    }

}
