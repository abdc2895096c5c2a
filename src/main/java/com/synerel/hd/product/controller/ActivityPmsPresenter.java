/*
 * Requests an activity's PMS text through ProductController and passes the string result to the
 * attached view. The presenter is itself the request callback, so the response to getPms arrives
 * in onSuccess.
 */
package com.synerel.hd.product.controller;

import android.text.TextUtils;

import com.androidquery.callback.AjaxStatus;
import com.synerel.sdk.api.VipAPICallback;

public class ActivityPmsPresenter extends VipAPICallback {
    public interface IPmsView {
        void showPms(String pms);
    }

    IPmsView pmsView;

    public ActivityPmsPresenter(IPmsView view){
        attachView(view);
    }

    public void attachView(IPmsView view){
        pmsView = view;
    }

    public void getPms(String activityId, String is_supplier) {
        String tempSupplier = activityId;
        // An empty or "0" flag sends "0" as the supplier argument; any other flag sends the
        // activity id in its place, e.g. ("123", "1") passes "123".
        if (TextUtils.isEmpty(is_supplier) || "0".equals(is_supplier)) {
            tempSupplier = "0";
        }
        ProductController.getInstance().requestActivityPms(activityId, tempSupplier, "2", this);
    }

    @Override
    public void onSuccess(Object data) {
        super.onSuccess(data);
        String msg = (String) data;
        // No view is attached when pmsView is null, and the result is then dropped.
        if (pmsView != null) {
            pmsView.showPms(msg);
        }
    }

    @Override
    public void onFailed(AjaxStatus status) {
        super.onFailed(status);
    }
}
