/*
 * Handles the result that the WeChat SDK delivers back to the app after an authorization or other
 * request. The SDK is created in onCreate, and any later intent arriving in onNewIntent is passed
 * to it, so that the SDK calls onResp. A successful SendAuth response sends its code to
 * OtherSessionController.wxLogin, which sends local broadcasts on success and closes through
 * onResult. Cancel, deny and unknown results show a toast and finish at once. Every destruction of
 * the activity then reports to the shared session controller.
 */
package com.synerel.sdk.session.otherplatform.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.session.R;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.otherplatform.control.OtherSessionController;
import com.synerel.sdk.session.otherplatform.weixin.Constants;
import com.synerel.sdk.session.otherplatform.weixin.WXAccessToken;
import com.synerel.sdk.session.otherplatform.weixin.WXAccessTokenKeeper;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Taken from SessionCreator when the activity is constructed; its only use is the callback
     * made in onDestroy.
     */
    protected SessionController mSessionController = SessionCreator.getSessionController();
    private IWXAPI api;
	private WXAccessToken wxAccessToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, false);
        // Passes the intent that started the activity to the SDK, which calls back onReq or onResp
        // on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that a later getIntent call returns this newest one rather
        // than the original.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        int result;
        
        // The error code picks the toast text; only the ERR_OK branch starts further work.
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            result = R.string.errcode_success;
            if(resp instanceof SendAuth.Resp){
            	SendAuth.Resp auth = (SendAuth.Resp) resp;
            	// 验证成功后，拿到微信的code，去换取真正的用户信息
            	SessionSupport.showProgress(this);

            	// The progress shown just above stays up until one of the two callbacks reaches
            	// onResult.
            	OtherSessionController.getInstance().wxLogin(auth.code, new VipAPICallback() {
					
					@Override
					public void onSuccess(Object data) {
						LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_WEIXIN_LOGIN_SUCCESS);
						LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_OTHER_LOGIN_SUCCESS);
						onResult();
					}
					
					@Override
					public void onFailed(AjaxStatus status) {
						onResult();
						ToastUtils.showToast(status.getMessage());
					}					
				});
            }
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
        	// 重要：取消微信的时候清空Token参数值
        	WXAccessTokenKeeper.clear();
            result = R.string.errcode_cancel;
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            result = R.string.errcode_deny;
            break;
        default:
            result = R.string.errcode_unknown;
            break;
        }
        
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        // For ERR_OK the activity stays open here; it finishes in onResult once wxLogin answers.
        if(resp.errCode != BaseResp.ErrCode.ERR_OK){
        	finish();
        }
    }
    
    /**
     * Shared end of both wxLogin callbacks: it removes the progress indicator, then closes the
     * activity.
     */
    protected void onResult() {
    	SessionSupport.hideProgress(this);
		finish();
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Runs on every destroy, whether login succeeded, failed or was cancelled.
    	mSessionController.sessionCallback(3000);
    }
}
