/*
 * Bridge action for a payment-apps check. Each call stores the plugin's web view in a field and
 * writes a fixed debug log line. Apart from the success flag, no result data is returned.
 * ICheckPaymentAppsAction declares a callback that receives a UrlOverrideResult.
 */
package com.synerel.hd.cordovaplugin.action.paymentaction;

import android.content.Context;

import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.cordovaplugin.CordovaResult;
import com.synerel.hd.cordovaplugin.action.BaseCordovaAction;
import com.synerel.hd.operation.web.UrlOverrideResult;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;

public class CheckPaymentAppsAction extends BaseCordovaAction {

    public interface ICheckPaymentAppsAction {
        void checkPaymentAppsAction(UrlOverrideResult result);
    }

    /**
     * Replaced on every execAction call, so it holds the web view from the most recent call.
     */
    private CordovaWebView cordovaWebView;

    @Override
    public CordovaResult execAction(CordovaPlugin cordovaPlugin, Context context, JSONArray args) {
        CordovaResult result = new CordovaResult();
        try {
            // Assigned before the check runs, and the assignment stays even if the check then
            // throws.
            this.cordovaWebView = cordovaPlugin.webView;
            doCheckPaymentAppsAction(context, args);
            result.isSuccess = true;
        } catch (Exception e) {
            MyLog.error(CheckPaymentAppsAction.class, e.getMessage());
        }
        return result;
    }

    private void doCheckPaymentAppsAction(Context context, JSONArray args) throws Exception {
        logPaymentAppsCheck(context, args);
    }

    private void logPaymentAppsCheck(Context context, JSONArray args) throws Exception {
        Logs.d(CheckPaymentAppsAction.class.getSimpleName(), "是否有安装微信,是否安装QQ");
    }

}
