package com.synerel.sdk.session.otherplatform.weixin;

import com.synerel.hd.thirdlogin.ThirdLoginHandler;

/**
 * The WeChat code and bind token live in the app's third-login handler.
 */
public class WXAccessTokenKeeper {

    public static void clear() {
        if (ThirdLoginHandler.getInstance() != null) {
            ThirdLoginHandler.getInstance().clear();
        }
    }
}
