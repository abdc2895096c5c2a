/*
 * Registers the single order action, showOrder, on the inherited actionMap after super.initialize
 * stores the activity context that BaseCordovaPlugin.execute passes to it.
 */
package com.synerel.hd.cordovaplugin;

import com.synerel.hd.cordovaplugin.action.orderaction.ShowOrderAction;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

public class OrderPlugin extends BaseCordovaPlugin {

    private static final String ACTION_SHOWORDER_EVENT = CordovaActionConstants.order.ACTION_SHOWORDER;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        actionMap.put(ACTION_SHOWORDER_EVENT, new ShowOrderAction());
    }
}
