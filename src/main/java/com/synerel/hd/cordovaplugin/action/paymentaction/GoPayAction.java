/*
 * Bridge action for going to payment. It writes a fixed debug log line and reports success, and
 * args is passed down without being read. It also exposes the public constant PAY_RESULTCODE with
 * value 111.
 */
package com.synerel.hd.cordovaplugin.action.paymentaction;

import android.content.Context;

import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.cordovaplugin.CordovaResult;
import com.synerel.hd.cordovaplugin.action.BaseCordovaAction;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

public class GoPayAction extends BaseCordovaAction {

    public static final int PAY_RESULTCODE = 111;

    @Override
    public CordovaResult execAction(CordovaPlugin cordovaPlugin, Context context, JSONArray args) {
        CordovaResult result = new CordovaResult();
        try {
            // Success depends only on the log call returning normally.
            doGoPayAction(context, args);
            result.isSuccess = true;
        } catch (Exception e) {
            MyLog.error(GoPayAction.class, e.getMessage());
        }
        return result;
    }

    private void doGoPayAction(Context context, JSONArray args) throws Exception {
        logGoPay(context, args);
    }

    private void logGoPay(Context context, JSONArray args) throws Exception {
        //未开发
        Logs.d(GoPayAction.class.getSimpleName(), "跳支付页（只支持虚拟供应链）");
    }
}
