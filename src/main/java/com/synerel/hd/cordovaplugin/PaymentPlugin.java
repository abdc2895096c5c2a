/*
 * Adds no handlers to actionMap, so any action sent to it gets ERROR with code 0.
 */
package com.synerel.hd.cordovaplugin;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

public class PaymentPlugin extends BaseCordovaPlugin {

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

}
