/*
 * Second step of rebinding the wallet phone: the user enters a new number, gets an SMS code for it
 * and submits both. Sending first asks the server whether the number is free. Only then does it
 * request the code and start a 60-second countdown that hides the send button until it finishes.
 * Submitting requires the same number that received the code. It sends the currently bound number,
 * the old code from the first step, the new number and the new code to reBindPhone. On success the
 * listener gets the new number and the dialog closes.
 */
package com.synerel.hd.payment.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.StringHelper;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.wallet.controller.WalletController;
import com.synerel.hd.wallet.manager.WalletManager;
import com.synerel.hd.wallet.model.PhoneNumIsBindedResult;
import com.synerel.hd.wallet.model.ReBindPhoneResult;
import com.synerel.hd.wallet.model.VerifyCodeResult;
import com.synerel.hd.wallet.model.interfaces.changeBindPhoneListener;
import com.synerel.hd.wallet.ui.BaseInputDialog;
import com.synerel.sdk.api.VipAPICallback;

public class WalletReBindNewPhoneSmsDialog extends BaseInputDialog implements View.OnClickListener {
    private static final String ACTIVE_CODE = "wallet_bind_verification_sms";

    private Activity context = null;

    private Button nextBtn = null;
    private ImageView closeIV = null;
    private SecondTimeTickerView countDownTV = null;
    private Button smsBtn = null;
    private EditText phoneEt = null;
    private EditText codeEt = null;


    /**
     * Number that last passed the availability check; submit compares the field against it so a
     * code sent to one number is not used for another.
     */
    private String newPhoneNum = "";
    /**
     * Code from the old-phone step, sent unchanged with the rebind request.
     */
    private String oldVerCode;
    private changeBindPhoneListener listener = null;

    public WalletReBindNewPhoneSmsDialog(Activity context, String oldVerCode, changeBindPhoneListener listener) {
        super(context, R.style.dialog_input);
        this.context = context;
        this.oldVerCode = oldVerCode;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wallet_bind_verify_newphone_layout);
        initView();
        initData();
    }

    private void initView() {

        nextBtn = (Button) findViewById(R.id.next_btn);
        closeIV = (ImageView) findViewById(R.id.close_dialog_iv);
        countDownTV = (SecondTimeTickerView) findViewById(R.id.countdown_tv);
        smsBtn = (Button) findViewById(R.id.send_sms_btn);
        phoneEt = (EditText) findViewById(R.id.input_phone_et);
        codeEt = (EditText) findViewById(R.id.input_vercode_et);

        smsBtn.setOnClickListener(this);
        closeIV.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    private void initData() {

        // The countdown text comes from a string resource that replaces the view's default format
        // before any start.
        countDownTV.setTICK_FORMAT(context.getString(R.string.wallet_getcheck_code_countdown));
        // When the countdown ends the send button comes back and the countdown hides, which allows
        // a resend.
        countDownTV.setOnTimerListener(new SecondTimeTickerView.TimerListener() {
            @Override
            public void onFinish() {
                smsBtn.setVisibility(View.VISIBLE);
                countDownTV.setVisibility(View.INVISIBLE);
            }
        });
        countDownTV.setVisibility(View.INVISIBLE);
    }

    private void getSmsCode() {
        final String phone = phoneEt.getText().toString().trim();
        // Empty and malformed numbers are rejected locally without any request.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入手机号码");
        } else if (!StringHelper.isCellphone(phone)) {
            ToastUtil.show("请输入正确的手机号");
        } else {
            // Every path out of both requests dismisses this progress dialog, including null
            // results and failures.
            SimpleProgressDialog.show(context);
            WalletController.getInstance().checkIsBinded(phone, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    PhoneNumIsBindedResult bean = (PhoneNumIsBindedResult) data;
                    if (bean == null) {
                        SimpleProgressDialog.dismiss();
                        ToastUtil.show(R.string.net_error);
                        return;
                    }
                    // code is compared as an int here, while the SMS result below compares its
                    // code with the string "1".
                    if (bean.code == 1) {
                        // An unavailable number is refused; newPhoneNum is set only for an
                        // available number, before the SMS is requested.
                        if (bean.data.getAvailable()) {
                            newPhoneNum = phone;
                            WalletController.getInstance().sendSMSVerifyCode(ACTIVE_CODE, "page_te_verify_smscode_", phone, new VipAPICallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    super.onSuccess(data);
                                    SimpleProgressDialog.dismiss();
                                    VerifyCodeResult bean = (VerifyCodeResult) data;

                                    if (bean != null) {
                                        if ("1".equals(bean.code)) {
                                            countDownTV.setVisibility(View.VISIBLE);
                                            // GONE removes the send button while the countdown
                                            // runs, so no second request can start until onFinish
                                            // restores it.
                                            smsBtn.setVisibility(View.GONE);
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


                        } else {
                            SimpleProgressDialog.dismiss();
                            ToastUtil.show("手机已经绑定了其他钱包");
                        }

                    } else {
                        SimpleProgressDialog.dismiss();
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

    private void saveNewBindPhone() {

        String phone = phoneEt.getText().toString().trim();
        // If the field changed after sending, the code belongs to another number, so the user must
        // send again.
        if (!phone.equals(newPhoneNum)) {
            ToastUtil.show("手机号码发生变化，请重新校验");
        } else {
            String newVerCode = codeEt.getText().toString().trim();
            if (TextUtils.isEmpty(newVerCode)) {
                ToastUtil.show("请输入短信验证码");
            } else {

                SimpleProgressDialog.show(context);
                // The bound number is read from WalletManager at submit time and paired with the
                // old code.
                WalletController.getInstance().reBindPhone(WalletManager.getInstance().getBindPhoneNum(), oldVerCode, newPhoneNum, newVerCode, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        SimpleProgressDialog.dismiss();
                        ReBindPhoneResult bean = (ReBindPhoneResult) data;
                        if (bean == null) {
                            ToastUtil.show(R.string.net_error);
                            return;
                        }

                        if (bean.code == 1) {

                            // The listener is told before the toast and dismiss; any other code
                            // shows the server's message and leaves the dialog open.
                            if (listener != null) {
                                listener.onChanged(newPhoneNum);
                            }
                            ToastUtil.show("修改绑定成功");
                            dismiss();


                        } else {
                            ToastUtil.show(bean.msg);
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
            case R.id.next_btn:
                saveNewBindPhone();
                break;
            default:
                break;
        }
    }
}
