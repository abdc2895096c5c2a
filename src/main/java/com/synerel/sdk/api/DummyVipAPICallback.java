/*
 * A shared no-op callback: both overrides only call VipAPICallback's empty methods, so the results
 * are discarded.
 */
package com.synerel.sdk.api;

import com.androidquery.callback.AjaxStatus;

public class DummyVipAPICallback extends VipAPICallback {
    public static final DummyVipAPICallback INSTANCE = new DummyVipAPICallback();

    @Override
    public void onSuccess(Object data) {
        super.onSuccess(data);
    }

    @Override
    public void onFailed(AjaxStatus status) {
        super.onFailed(status);
    }
}
