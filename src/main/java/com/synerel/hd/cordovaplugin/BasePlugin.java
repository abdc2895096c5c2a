/*
 * Registers one handler for each of the eleven names in CordovaActionConstants.base on the
 * inherited actionMap, so BaseCordovaPlugin.execute can dispatch them by name. CordovaUtils
 * reports support by reading those same constants. A name added there without a put here would
 * therefore be reported as supported yet answered with ERROR.
 */
package com.synerel.hd.cordovaplugin;

import com.synerel.hd.cordovaplugin.action.baseaction.CheckSupportApiAction;
import com.synerel.hd.cordovaplugin.action.baseaction.DownloadApkAction;
import com.synerel.hd.cordovaplugin.action.baseaction.GetAppVersionAction;
import com.synerel.hd.cordovaplugin.action.baseaction.GetModuleSupportApiAction;
import com.synerel.hd.cordovaplugin.action.baseaction.GetProtocolVersionAction;
import com.synerel.hd.cordovaplugin.action.baseaction.GetSupportModuleAction;
import com.synerel.hd.cordovaplugin.action.baseaction.GoPrePageAction;
import com.synerel.hd.cordovaplugin.action.baseaction.RegisterServiceAction;
import com.synerel.hd.cordovaplugin.action.baseaction.StartObservingShakeAction;
import com.synerel.hd.cordovaplugin.action.baseaction.StopObservingShakeAction;
import com.synerel.hd.cordovaplugin.action.baseaction.WebviewAction;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

public class BasePlugin extends BaseCordovaPlugin {

    //startObservingShake
    private static final String ACTION_STARTOBSERVINGSHAKE_EVENT = CordovaActionConstants.base.ACTION_STARTOBSERVINGSHAKE;
    //stopObservingShake
    private static final String ACTION_STOPOBSERVINGSHAKE_EVENT= CordovaActionConstants.base.ACTION_STOPOBSERVINGSHAKE;

    private static final String ACTION_DOWNLOADAPK_EVENT= CordovaActionConstants.base.ACTION_DOWNLOADAPK;
    private static final String ACTION_GOPREPAGE_EVENT= CordovaActionConstants.base.ACTION_GOPREPAGE;
    private static final String ACTION_WEBVIEW_EVENT= CordovaActionConstants.base.ACTION_WEBVIEW;
    private static final String ACTION_REGISTERSERVICE_EVENT= CordovaActionConstants.base.ACTION_REGISTERSERVICE;
    private static final String ACTION_GETMODULESUPPORTAPI_EVENT= CordovaActionConstants.base.ACTION_GETMODULESUPPORTAPI;
    private static final String ACTION_GETSUPPORTMODULE_EVENT= CordovaActionConstants.base.ACTION_GETSUPPORTMODULE;
    private static final String ACTION_CHECKSUPPORTAPI_EVENT= CordovaActionConstants.base.ACTION_CHECKSUPPORTAPI;
    /**
     * Named for an SDK version but holds "getProtocolVersion", and is paired with
     * GetProtocolVersionAction below.
     */
    private static final String ACTION_GETSDKVERSION_EVENT= CordovaActionConstants.base.ACTION_GETSDKVERSION;
    private static final String ACTION_GETAPPVERSION_EVENT= CordovaActionConstants.base.ACTION_GETAPPVERSION;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        // super.initialize runs first so mContext is set before any registered action can be
        // dispatched.
        super.initialize(cordova, webView);
        // Every execute call reuses these single instances, so any state an action keeps lasts
        // across calls.
        actionMap.put(ACTION_STARTOBSERVINGSHAKE_EVENT, new StartObservingShakeAction());
        actionMap.put(ACTION_STOPOBSERVINGSHAKE_EVENT, new StopObservingShakeAction());

        actionMap.put(ACTION_DOWNLOADAPK_EVENT, new DownloadApkAction());
        actionMap.put(ACTION_GOPREPAGE_EVENT, new GoPrePageAction());
        actionMap.put(ACTION_WEBVIEW_EVENT, new WebviewAction());
        actionMap.put(ACTION_REGISTERSERVICE_EVENT, new RegisterServiceAction());
        actionMap.put(ACTION_GETMODULESUPPORTAPI_EVENT, new GetModuleSupportApiAction());
        actionMap.put(ACTION_GETSUPPORTMODULE_EVENT, new GetSupportModuleAction());
        actionMap.put(ACTION_CHECKSUPPORTAPI_EVENT, new CheckSupportApiAction());
        actionMap.put(ACTION_GETAPPVERSION_EVENT, new GetAppVersionAction());
        // The eleven keys are distinct strings. If two were equal, the later put would replace the
        // earlier handler.
        actionMap.put(ACTION_GETSDKVERSION_EVENT, new GetProtocolVersionAction());


    }
}
