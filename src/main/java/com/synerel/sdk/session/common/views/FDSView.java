package com.synerel.sdk.session.common.views;

import android.app.Activity;
import android.view.View;

import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.session.ui.view.NewFDSView;

/**
 * Captcha section of the SDK login and register screens.
 */
public class FDSView extends NewFDSView {

    public FDSView(String checkType, Activity activity, View secureCheckLayout) {
        super(checkType, activity, secureCheckLayout);
    }

    /** Asks for a new session id, and a new picture when the server wants a check. */
    public void doSecureCheck() {
        NewSessionController.getInstance().secureCheck(mCheckType, 0, this);
    }

    public boolean isNeedCheck() {
        return isOpen();
    }
}
