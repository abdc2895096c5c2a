/*
 * First step of rebinding the wallet phone: it verifies the currently bound number with an SMS
 * code. Creating the dialog wires the views, sends the code at once and records a page-view
 * statistic. The send button reappears when the 60-second countdown ends. When the server accepts
 * the typed code, that code is kept as oldVerCode. It is handed with the caller's listener to
 * WalletReBindNewPhoneSmsDialog, which is shown before this dialog dismisses itself.
 */
package com.synerel.hd.payment.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.StringHelper;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.wallet.controller.WalletController;
import com.synerel.hd.wallet.manager.WalletManager;
import com.synerel.hd.wallet.model.VerifyCodeResult;
import com.synerel.hd.wallet.model.interfaces.changeBindPhoneListener;
import com.synerel.hd.wallet.ui.BaseInputDialog;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.statistics.CpPage;

public class WalletReBindOldPhoneSmsDialog extends BaseInputDialog implements View.OnClickListener {

    /**
     * Set from the input just before the check request, so it holds the last code tried; it is
     * read only after the server accepts that code.
     */
    private String oldVerCode;

    private static final String ACTIVE_CODE = "wallet_update_bind_verifycode";

    /**
     * Not called here; passed on to the new-phone dialog, which calls onChanged after a successful
     * rebind.
     */
    private changeBindPhoneListener callback;

    private Activity context = null;
    private SecondTimeTickerView countDownTV = null;
    private TextView phoneNumTV = null;
    private Button sendSMSBtn = null;
    private EditText inputEt = null;
    private ImageView close = null;
    private Button nextStepBtn = null;

    public WalletReBindOldPhoneSmsDialog(Activity context, changeBindPhoneListener callback) {
        super(context, R.style.dialog_input);
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wallet_verifycode_layout);
        initView();
        initData();
        statics();
    }
    private void statics(){
    	CpPage page=new CpPage("page_te_vipwallet_smscode");
	    // Property attached to the page before its enter event is recorded.
	    CpPage.property(page, "{\"purpose\":\"2\"}");
	    CpPage.enter(page);
    }


    private void initView() {
        countDownTV = (SecondTimeTickerView) findViewById(R.id.countdown_tv);
        phoneNumTV = (TextView) findViewById(R.id.pre_phone_num);
        sendSMSBtn = (Button) findViewById(R.id.send_sms_btn);
        inputEt = (EditText) findViewById(R.id.verify_code_input);
        close = (ImageView) findViewById(R.id.close_dialog_iv);
        nextStepBtn = (Button) findViewById(R.id.next_step_btn);

        countDownTV.setTICK_FORMAT(context.getString(R.string.wallet_getcheck_code_countdown));
        countDownTV.setOnTimerListener(new SecondTimeTickerView.TimerListener() {
            @Override
            public void onFinish() {
                sendSMSBtn.setVisibility(View.VISIBLE);
                countDownTV.setVisibility(View.INVISIBLE);
            }
        });
        // Hidden until an SMS is sent; a successful send swaps it with the send button.
        countDownTV.setVisibility(View.INVISIBLE);
        // Shows the bound number from WalletManager after passing it through
        // StringHelper.replacePhoneStr.
        phoneNumTV.setText(StringHelper.replacePhoneStr(WalletManager.getInstance().getBindPhoneNum()));

        sendSMSBtn.setOnClickListener(this);
        nextStepBtn.setOnClickListener(this);
        close.setOnClickListener(this);

    }

    private void initData() {
        // The code is requested as soon as the dialog is created, without any click.
        getSmsCode();
    }


    private void getSmsCode() {
        SimpleProgressDialog.show(context);

        WalletController.getInstance().sendSMSVerifyCode(ACTIVE_CODE, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                SimpleProgressDialog.dismiss();
                VerifyCodeResult bean = (VerifyCodeResult) data;

                if (bean != null) {
                    // The result code is compared as the string "1"; any other code only shows the
                    // server's message and leaves the views as they are.
                    if ("1".equals(bean.code)) {
                        countDownTV.setVisibility(View.VISIBLE);
                        sendSMSBtn.setVisibility(View.GONE);
                        countDownTV.start(60);
                    } else {
                        ToastUtil.show(bean.msg);
                    }

                } else {
                    ToastUtil.show(R.string.net_error);
                }

            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                SimpleProgressDialog.dismiss();
                ToastUtil.show(R.string.net_error);
            }

        });
    }

    private void checkSmsCode() {

        final String code = inputEt.getText().toString().trim();

        // An empty code is refused locally with the wallet_passnum_hint text.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(context.getString(R.string.wallet_passnum_hint));

        } else {

            oldVerCode = code;
            SimpleProgressDialog.show(context);
            WalletController.getInstance().SMSVerifyCodeCheck(ACTIVE_CODE, code, "page_te_verify_smscode_", new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    SimpleProgressDialog.dismiss();
                    // A failed cast of the result lands in the catch and shows the network error.
                    // A null result shows nothing, because the progress dialog is already closed.
                    try {
                        VerifyCodeResult bean = (VerifyCodeResult) data;

                        if (bean != null) {
                            if ("1".equals(bean.code)) {
                                // The next dialog is shown before this one dismisses, so the flow
                                // passes straight on.
                                enterBindNewPhoneDialog(context);
                                dismiss();
                            } else {
                                ToastUtil.show(bean.msg);
                            }

                        }
                    } catch (Exception e) {
                        ToastUtil.show(R.string.net_error);
                    }

                }

                @Override
                public void onFailed(AjaxStatus status) {
                    super.onFailed(status);
                    SimpleProgressDialog.dismiss();
                    ToastUtil.show(R.string.net_error);
                }
            });


        }

    }


    private void enterBindNewPhoneDialog(Activity context) {
        WalletReBindNewPhoneSmsDialog dialog = new WalletReBindNewPhoneSmsDialog(context, oldVerCode, callback);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_dialog_iv:
                this.dismiss();
                break;
            case R.id.send_sms_btn:
                getSmsCode();
                break;
            case R.id.next_step_btn:
                checkSmsCode();
                break;
            default:
                break;
        }
    }
}
