package com.synerel.sdk.session.otherplatform.control;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.thirdlogin.ThirdLoginHandler;
import com.synerel.hd.thirdlogin.model.controller.ThirdLoginController;
import com.synerel.hd.thirdlogin.weixin.WXLoginHandler;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.SessionActionConstants;

/**
 * Third-party login of the SDK screens, carried out by the app's ThirdLoginController.
 * A login started from the SDK is reported to the callback given with its code, or broadcast
 * when the code came back through the app's own WeChat entry.
 */
public class OtherSessionController implements ThirdLoginController.ThirdLoginCallBack {

    private static OtherSessionController instance;

    private VipAPICallback mCallback;

    public static synchronized OtherSessionController getInstance() {
        if (instance == null) {
            instance = new OtherSessionController();
        }
        return instance;
    }

    /** Hands the WeChat code to the login started by SessionController.startWeiXinLogin. */
    public void wxLogin(String code, VipAPICallback callback) {
        mCallback = callback;
        ThirdLoginHandler handler = ThirdLoginHandler.getInstance();
        if (handler instanceof WXLoginHandler) {
            ((WXLoginHandler) handler).getGetCodeLisener().onResult(code);
        } else {
            callback(false);
        }
    }

    @Override
    public void callback(boolean isSuccess) {
        VipAPICallback callback = mCallback;
        mCallback = null;
        if (callback == null) {
            if (isSuccess) {
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_WEIXIN_LOGIN_SUCCESS);
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_OTHER_LOGIN_SUCCESS);
            }
        } else if (isSuccess) {
            callback.onSuccess(UserEntityKeeper.readAccessToken());
        } else {
            callback.onFailed(new AjaxStatus(-1, ""));
        }
    }
}
