package com.synerel.sdk.api;

import com.androidquery.callback.AjaxStatus;

/**
 * To process returned data, then notify the result
 * through local broadcast.
 */
public abstract class VipAPIActionCallback implements IVipAPICallback {

    private String action;

    public VipAPIActionCallback(String action) {
        this.action = action;
    }

    public final String getAction() {
        return action;
    }

    /**
     * To process returned data of web api.
     *
     * @param data
     */
    public void processData(Object data) {

    }

    @Override
    public void onSuccess(Object data) {
        // processData runs before the broadcast, so receivers can see its results.
        processData(data);
        VipAPIActionUtil.sendSuccessBroadcast(getAction());
    }

    @Override
    public void onFailed(AjaxStatus status) {
        // Failure broadcasts the status code and message. processData is not called.
        VipAPIActionUtil.sendFailedBroadcast(getAction(), status);
    }

}
