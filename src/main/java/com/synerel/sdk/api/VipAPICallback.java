package com.synerel.sdk.api;

import com.androidquery.callback.AjaxStatus;

/**
 * Default callback. Network errors and empty responses both end in onFailed(AjaxStatus).
 */
public class VipAPICallback implements IVipAPICallback, IVipAQueryCallback {
    @Override
    public void onNetWorkError(AjaxStatus status) {
        onFailed(status);
    }

    @Override
    public void onResponse(AjaxStatus status, Object result) {
        BaseResult<Object> baseResult = (BaseResult<Object>) result;
        if (baseResult == null) {
            onNoResult();
        } else if (baseResult.code == 200) {
            onSuccess(result);
        } else {
            onFailed(status);
        }
    }

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onFailed(AjaxStatus status) {

    }

    public void onFailed() {

    }

    /**
     * Returned data is empty. In this case, there is no available http request error
     * since http does return 200 SUCCESS. If it needs some http request error, it should
     * implement {@link #onFailed(com.androidquery.callback.AjaxStatus)}.
     * Default to invoke {@link #onFailed(com.androidquery.callback.AjaxStatus)}.
     */
    public void onNoResult() {
        // Passes a status with code 90101 and "Empty response", so onFailed always receives a
        // non-null status.
        onFailed(new AjaxStatus(90101, "Empty response"));
    }
};
