package com.synerel.sdk.api;

import com.androidquery.callback.AjaxStatus;

/**
 * Outcome callbacks for a web service call: the data on success, or an AjaxStatus with code and
 * message on failure.
 */
public interface IVipAPICallback {

    /**
     * Called when webservice call succeed and the returned data is not empty
     *
     * @param data
     */
    void onSuccess(Object data);

    /**
     * Do not call it directly, unless you want to treat http request error / webservice failure / no returned data as ONE case.
     *
     * @param status
     */
    void onFailed(AjaxStatus status);
}
