/*
 * Receives WeChat SDK callbacks. On creation it registers with the app ID from WXLoginHandler and
 * hands the launching intent to the SDK, which calls onReq or onResp on this activity. An auth
 * response's code goes to the current login handler's code listener, or a failure toast appears if
 * there is no handler.
 */
package com.synerel.hd.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.thirdlogin.ThirdLoginHandler;
import com.synerel.hd.thirdlogin.weixin.WXLoginHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, WXLoginHandler.appid, false);
        api.registerApp(WXLoginHandler.appid);

        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {

        }
    }

    @Override
    public void onResp(BaseResp resp) {

        try {
            if (resp instanceof SendAuth.Resp) {
                SendAuth.Resp sendauth = ((SendAuth.Resp) resp);
                // The cast assumes the current ThirdLoginHandler is a WXLoginHandler; any other
                // type throws ClassCastException, which the catch below logs.
                WXLoginHandler wxLoginHandler = (WXLoginHandler) ThirdLoginHandler.getInstance();
                if(wxLoginHandler != null){
                    wxLoginHandler.getGetCodeLisener().onResult(sendauth.code);
                }else {
                    Toast.makeText(this, getResources().getString(R.string.third_login_fail), Toast.LENGTH_SHORT).show();
                }
            } else if (resp instanceof SendMessageToWX.Resp) {

            }

        } catch (Exception e) {
            MyLog.error(WXEntryActivity.class, "error", e);
            e.printStackTrace();
        }

        // This runs after success, the toast, or a caught exception alike, so the screen closes
        // after every response.
        finish();
    }

}
