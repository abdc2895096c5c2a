/*
 * Runs the WeChat side of third-party login on top of ThirdLoginHandler. The constructor registers
 * the app with the WeChat API and builds a listener that stores a received code in static mCode
 * and tells the result listener whether a code arrived. getThirdCode only sends the authorization
 * request. Whatever receives WeChat's reply must pass the code to getGetCodeLisener().onResult
 * before getThirdLoginParams runs, because that method copies mCode into the request. clear resets
 * mCode for the next attempt.
 */
package com.synerel.hd.thirdlogin.weixin;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.synerel.hd.thirdlogin.ThirdLoginHandler;
import com.synerel.hd.thirdlogin.model.request.ThirdLoginParams;
import com.synerel.hd.thirdlogin.model.request.WXLoginParams;

public class WXLoginHandler extends ThirdLoginHandler {

    /**
     * Exposes the constructor-built listener so the code receiver can hand the WeChat code back to
     * this handler.
     */
    public WXGetCodeLisener getGetCodeLisener() {
        return mGetCodeLisener;
    }

    public interface WXGetCodeLisener {
        public void onResult(String code);
    }

    public static final String appid = "YOUR_WX_APP_ID";

    /**
     * Held statically rather than per instance; it is null until onResult gets a non-null code,
     * and clear sets it back to null.
     */
    private static String mCode;
    private static final String LOGIN_TYPE = "WEIXIN_ANDROID_PAD";
    private static final String SOURCE = "weixin_android";
    private IWXAPI api;
    private WXGetCodeLisener mGetCodeLisener;

    @Override
    public void clear() {
        // Parent state is cleared first, then the stored code, so a later getThirdLoginParams
        // without a new code sends a null code.
        super.clear();
        mCode = null;
    }

    /**
     * Creates the handler only when the inherited static thirdLoginHandler is null; later calls
     * return that same object and ignore their context, listener and lbp.
     */
    public static ThirdLoginHandler getInstance(Context context,
                                                ThirdLoginResultListener thirdLoginResultListener, String lbp) {
        //创建WXLoginHandler单例
        if (thirdLoginHandler == null) {
            thirdLoginHandler = new WXLoginHandler(context,
                    thirdLoginResultListener, lbp);
        }

        return thirdLoginHandler;
    }

    private WXLoginHandler(Context context,
                           ThirdLoginResultListener thirdLoginResultListener, String lbp) {
        super(context, LOGIN_TYPE, SOURCE, thirdLoginResultListener, lbp);
        api = WXAPIFactory.createWXAPI(context, appid, false);
        api.registerApp(appid);

        mGetCodeLisener = new WXGetCodeLisener() {
            @Override
            public void onResult(String code) {
                // A null code is reported through getCodeFail and leaves any earlier mCode
                // untouched; a non-null code is stored before getCodeSuccess, so the listener can
                // build params right away.
                if (code == null) {
                    thirdLoginResultListener.getCodeFail();
                } else {
                    mCode = code;
                    thirdLoginResultListener.getCodeSuccess();
                }
            }
        };
    }

    @Override
    public void getThirdCode() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message";
        req.state = "none";
        api.sendReq(req);
    }

    @Override
    protected ThirdLoginParams getThirdLoginParams() {
        WXLoginParams wxParams = new WXLoginParams();
        wxParams.lbp = this.lbp;
        wxParams.appid = appid;
        wxParams.code = mCode;
        return wxParams;
    }
}
