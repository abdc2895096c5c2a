/*
 * Handles a request to show an order. If the calling Context implements CordovaActions.IShowOrder,
 * the work is handed to it. Otherwise a toast is shown and the "sn" argument is read. The result
 * is successful unless an exception escapes.
 */
package com.synerel.hd.cordovaplugin.action.orderaction;

import android.content.Context;

import com.synerel.hd.common.utils.JsonUtils;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.cordovaplugin.CordovaActions;
import com.synerel.hd.cordovaplugin.CordovaParam;
import com.synerel.hd.cordovaplugin.CordovaResult;
import com.synerel.hd.cordovaplugin.action.BaseCordovaAction;

import java.util.List;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

public class ShowOrderAction extends BaseCordovaAction {

    @Override
    public CordovaResult execAction(CordovaPlugin cordovaPlugin, Context context, JSONArray args) {
        CordovaResult result = new CordovaResult();
        try {
            doShowOrderAction(context, args);
            result.isSuccess = true;
        } catch (Exception e) {
            MyLog.error(ShowOrderAction.class, e.getMessage());
        }
        return result;
    }

    private void doShowOrderAction(Context context, JSONArray args) throws Exception {
        // The delegated call takes no arguments, so args is read only in the fallback branch.
        if (context instanceof CordovaActions.IShowOrder) {
            ((CordovaActions.IShowOrder)context).showOrderAction();
        } else {
            toastAndParseSn(context, args);
        }
    }

    private void toastAndParseSn(Context context, JSONArray args) throws Exception {
        ToastUtil.show("跳转订单");
        List<CordovaParam> paramList = JsonUtils.toList(args);
        String sn = null;
        for (CordovaParam param : paramList) {
            if ("sn".equals(param.key)) {
                sn = param.value;
                continue;
            }
        }
        // Returns early when no "sn" pair is present or its value fails Utils.notNull.
        if (!Utils.notNull(sn)) {
            return;
        }
        // The value is split on commas. For example, "A,B" gives two parts and returns here.
        String[] snarr = sn.split(",");
        if (snarr.length > 1 || snarr.length <= 0) {
            return;
        }
    }
}
