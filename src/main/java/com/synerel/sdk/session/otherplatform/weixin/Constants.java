/*
 * Exposes the WeChat app id held by the app's WeChat login handler.
 */
package com.synerel.sdk.session.otherplatform.weixin;

import com.synerel.hd.thirdlogin.weixin.WXLoginHandler;

public class Constants {

    public static final String APP_ID = WXLoginHandler.appid;
}
