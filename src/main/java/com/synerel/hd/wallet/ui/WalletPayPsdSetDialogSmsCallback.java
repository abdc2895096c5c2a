/*
 * Handles an SMS verification reply for WalletPayPsdSetDialog: code "1" goes straight on to the
 * dialog's saveNewPassword, any other code shows the server message, and a failure shows a retry
 * prompt. Each outcome first dismisses the shared SimpleProgressDialog.
 */
package com.synerel.hd.wallet.ui;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.wallet.model.VerifyCodeResult;
import com.synerel.sdk.api.VipAPICallback;

class WalletPayPsdSetDialogSmsCallback extends VipAPICallback{

    final WalletPayPsdSetDialog dialog;

    WalletPayPsdSetDialogSmsCallback(WalletPayPsdSetDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object data) {
        super.onSuccess(data);
        SimpleProgressDialog.dismiss();
        VerifyCodeResult bean = (VerifyCodeResult) data;
        // A null result only closes the progress dialog, with no message.
        if(bean!=null){
            if("1".equals(bean.code)){
                dialog.saveNewPassword();
            }else{
                ToastUtil.show(bean.msg);
            }
        }
    }

    @Override
    public void onFailed(AjaxStatus status) {
        super.onFailed(status);
        SimpleProgressDialog.dismiss();
        ToastUtil.show("校验失败，请重新尝试");
    }
}
