/*
 * Sends the user to the main activity through the MainController singleton and ignores args. The
 * result is successful unless enterMainActivity throws.
 */
package com.synerel.hd.cordovaplugin.action.shoppingaction;

import android.content.Context;

import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.cordovaplugin.CordovaResult;
import com.synerel.hd.cordovaplugin.action.BaseCordovaAction;
import com.synerel.hd.main.controller.MainController;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

public class GoHomeAction extends BaseCordovaAction {

    @Override
    public CordovaResult execAction(CordovaPlugin cordovaPlugin, Context context, JSONArray args) {
        CordovaResult result = new CordovaResult();
        try {
            doGoHomeAction(context);
            result.isSuccess = true;
        } catch (Exception e) {
            MyLog.error(GoHomeAction.class, e.getMessage());
        }
        return result;
    }

    private void doGoHomeAction(Context context) {
            MainController.getInstance().enterMainActivity(context);
    }
}
