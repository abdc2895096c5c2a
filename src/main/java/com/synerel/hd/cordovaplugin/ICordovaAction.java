/*
 * Combines the callback interfaces nested in LoginAction, CheckPaymentAppsAction and
 * StartObservingShakeAction, so one implementer can serve all three.
 */
package com.synerel.hd.cordovaplugin;

import com.synerel.hd.cordovaplugin.action.baseaction.StartObservingShakeAction;
import com.synerel.hd.cordovaplugin.action.paymentaction.CheckPaymentAppsAction;
import com.synerel.hd.cordovaplugin.action.useraction.LoginAction;

public interface ICordovaAction extends
        LoginAction.ILoginAction,
        CheckPaymentAppsAction.ICheckPaymentAppsAction,
        StartObservingShakeAction.IShakeAction {
}
