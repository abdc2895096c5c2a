package com.synerel.hd.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.synerel.hd.common.config.Config;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Receives the WeChat Pay answer, keeps whether it was paid for PayWebViewActivity, then closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static boolean resultState = false;

    private IWXAPI api;

    /**
     * true when WeChat answered the last payment as paid. Reading it clears it.
     */
    public static boolean getResultState() {
        boolean paid = resultState;
        resultState = false;
        return paid;
    }

    /**
     * A new payment starts unpaid.
     */
    public static void resetResultState() {
        resultState = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Config.WX_APP_ID, false);
        api.registerApp(Config.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            resultState = resp.errCode == BaseResp.ErrCode.ERR_OK;
        }
        finish();
    }
}
