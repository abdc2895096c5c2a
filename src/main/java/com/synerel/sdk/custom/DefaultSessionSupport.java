/*
 * Fallback ISDKSupport that SessionSupport installs in its static initializer. It behaves the same
 * as DefaultSDKSupport member for member: navigation and payment callbacks are empty, progress
 * uses SimpleProgressDialog, messages use ToastUtils, and the getters return fixed values.
 */
package com.synerel.sdk.custom;

import android.content.Context;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.customui.dialog.SimpleProgressDialog;

public class DefaultSessionSupport implements ISDKSupport {

    @Override
    public void showProductDetail(Context activity, String brandStoreSn) {
    }

    @Override
    public void goHome(Context activity) {
    }

    @Override
    public void showProgress(Context activity) {
        SimpleProgressDialog.show(activity);
    }

    @Override
    public void hideProgress(Context activity) {
        // dismiss takes no context, so the activity passed in is not used.
        SimpleProgressDialog.dismiss();
    }

    @Override
    public void showTip(Context activity, String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void showError(Context activity, String msg) {
        // Errors and tips both become the same toast, and the context is ignored.
        ToastUtils.showToast(msg);
    }

    @Override
    public String getDeviceToken() {
        return "";
    }

    @Override
    public String getWarehouse() {
        return "VIP_SH";
    }

    @Override
    public String getVipChannel() {
        return "te";
    }

    @Override
    public String getSource() {
        // Returns null while the token getter returns an empty string, so callers of getSource
        // must handle null.
        return null;
    }

    @Override
    public void onPaySuccess(Context activity) {

    }

    @Override
    public void onPayFailed(Context activity) {

    }

    @Override
    public void goResetCity(Context context) {

    }

    @Override
    public void backPersonalCenter(Context context) {

    }
}
