/*
 * Dialog that asks for the wallet password to confirm moving the wallet's bound phone from the
 * currently bound number to a new number given at construction. onCreate inflates the layout and
 * wires the confirm button, whose tap runs saveNewBind. That method checks the input, shows a
 * progress spinner and calls the wallet controller. The callback hides the spinner, closes this
 * dialog only on result code 1, and reports the outcome in a toast.
 */
package com.synerel.hd.payment.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.usercenter.model.BindWalletMobileResult;
import com.synerel.hd.wallet.controller.WalletController;
import com.synerel.hd.wallet.manager.WalletManager;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.Utils;

/**
 * 再绑定电话对话框
 */
public class WalletReBindPhoneSubmitDialog extends Dialog implements
        View.OnClickListener {

    private Activity context = null;
    /**
     * Target number supplied by the caller; it is sent as the new number next to the currently
     * bound one.
     */
    private String newPhoneNum = "";
    private TextView inputET = null;
    private Button confirmBtn = null;

    public WalletReBindPhoneSubmitDialog(Activity context, String newPhoneNum) {
        super(context, R.style.dialog_input);
        this.context = context;
        this.newPhoneNum = newPhoneNum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_wallet_bind_phone_psd_verify_layout);

        initView();
    }

    private void initView() {
        inputET = (TextView) findViewById(R.id.password_input_et);
        confirmBtn = (Button) findViewById(R.id.confirm_btn);

        confirmBtn.setOnClickListener(this);
    }

    /**
     * 保存新绑定电话
     */
    private void saveNewBind() {
        // Trimming makes whitespace-only input count as empty, and clearing the field then removes
        // the stray spaces.
        String str = inputET.getText().toString().trim();
        if (TextUtils.isEmpty(str)) {
            inputET.setText("");
            ToastUtil.show(context.getString(R.string.wallet_input_password_txt));
        } else {
            // The typed text is not sent as it is; it goes through Utils.getParamPassword first.
            String psd = Utils.getParamPassword(str);
            SimpleProgressDialog.show(context);
            // Arguments in order: the number currently bound in WalletManager, the new number, the
            // processed password and the literal "N".
            WalletController.getInstance().bindNewMobile(
                    WalletManager.getInstance().getBindPhoneNum()/* 原手机号 */,
                    newPhoneNum/* 新手机号 */, psd, "N",
                    new VipAPICallback() {

                        @Override
                        public void onSuccess(Object data) {
                            super.onSuccess(data);
                            // Each callback path dismisses the spinner first, so it is never left
                            // on screen.
                            SimpleProgressDialog.dismiss();
                            BindWalletMobileResult bean = (BindWalletMobileResult) data;
                            if (bean == null) {
                                ToastUtil.show("绑定出错，请稍候重试");
                            } else {
                                // Any code other than 1 keeps the dialog open so the user can
                                // retry, and the server message is shown in both cases.
                                if (bean.code == 1) {
                                    WalletReBindPhoneSubmitDialog.this.dismiss();
                                }
                                ToastUtil.show(bean.msg);
                            }
                        }

                        @Override
                        public void onFailed(AjaxStatus status) {
                            super.onFailed(status);
                            SimpleProgressDialog.dismiss();
                            // On a network failure the dialog also stays open and only a generic
                            // toast is shown.
                            ToastUtil.show("绑定出错，请稍候重试");
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button has this listener, so every other id falls to the empty default.
        switch (v.getId()) {
            case R.id.confirm_btn:
                saveNewBind();
                break;
            default:
                break;
        }
    }
}
