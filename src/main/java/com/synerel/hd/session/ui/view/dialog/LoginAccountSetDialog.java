/*
 * Collects a phone number, checks its format locally, asks the server whether it is available,
 * requests an SMS verification code for it, and then opens SetLoginPwdDialog for the same number.
 * The field mobileNum is kept current by a text watcher and is shared by checkMobile, getSmsCode
 * and the handoff. One progress dialog is opened before the availability check and stays up across
 * both requests. Every error path dismisses it, and the success path dismisses it in onGetted.
 * When SetLoginPwdDialog reports success, a local broadcast is sent.
 */
package com.synerel.hd.session.ui.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.constants.ActionConstants;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.StringHelper;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.session.controller.RegisterPresenter;
import com.synerel.hd.session.model.response.NewSessionBaseResult;
import com.synerel.hd.wallet.controller.WalletController;
import com.synerel.hd.wallet.model.VerifyCodeResult;
import com.synerel.hd.wallet.ui.BaseInputDialog;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;

/**
 * 设置登录账户
 */
public class LoginAccountSetDialog extends BaseInputDialog implements View.OnClickListener {

    private static final String TAG = LoginAccountSetDialog.class.getSimpleName();

    /**
     * Activity kept so the network callbacks can show the progress dialog and open the next
     * dialog.
     */
    private Activity context = null;
    private EditText mPhoneET = null;
    private ImageView mCloseIV = null;
    private Button mNextBtn = null;

    /**
     * Starts empty, so pressing next before typing fails the format check in checkMobile.
     */
    private String mobileNum = "";

    public LoginAccountSetDialog(Activity context) {
        super(context, R.style.dialog_input);
        this.context = context;
    }

    /**
     * The views exist only after setContentView, so initView must come after it or findViewById
     * returns null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loginaccount_set_layout);

        initView();
        initData();
    }

    public void initView() {
        mCloseIV = (ImageView) findViewById(R.id.close_dialog_iv);
        mPhoneET = (EditText) findViewById(R.id.login_account_phone);
        mNextBtn = (Button) findViewById(R.id.login_account_next);
        mNextBtn.setOnClickListener(this);
        mCloseIV.setOnClickListener(this);

        // Only afterTextChanged does any work; it copies the field into mobileNum on every edit.
        mPhoneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so that surrounding spaces neither fail isCellphone nor get sent to the
                // server.
                mobileNum = s.toString().trim();
            }
        });
    }

    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // Close dismisses without any request; next starts the check, SMS and set-password chain.
        switch (v.getId()) {
            case R.id.close_dialog_iv:
                dismiss();
                break;
            case R.id.login_account_next:
                checkMobile();
                break;
        }
    }

    /**
     * 校验手机号码是否可用
     */
    void checkMobile() {
        // A badly formed number is rejected with a toast before any progress dialog or request.
        if (!StringHelper.isCellphone(mobileNum)) {
            ToastUtil.show("请输入正确的手机号");
        } else {
            // Shown once here and not again in getSmsCode, which relies on it already being up.
            SimpleProgressDialog.show(context);
            RegisterPresenter.checkMobileAvailable(mobileNum, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    // The cast assumes the presenter delivers a NewSessionBaseResult; a null
                    // result is treated as a network error.
                    NewSessionBaseResult result = (NewSessionBaseResult) data;

                    if (result == null) {
                        SimpleProgressDialog.dismiss();
                        ToastUtil.show(R.string.net_error);

                    } else if (result.code == RegisterPresenter.ERROR_OK) {
                        // 成功，去获取验证码
                        getSmsCode(new getSmsCodeListener() {
                            @Override
                            public void onGetted() {

                                Logs.d(TAG, "短信验证码已下发");
                                SimpleProgressDialog.dismiss();

                                // Opened with the same mobileNum that was checked and sent the SMS
                                // code.
                                SetLoginPwdDialog.show(context, mobileNum, new SetLoginPwdDialog.LoginPwdSetListener() {
                                    @Override
                                    public void onSetted() {
                                        //发送设密成功广播
                                        LocalBroadcasts.sendLocalBroadcast(ActionConstants.ACITON_LOGIN_PHONE_SETTED);
                                    }
                                });

                                // This dialog closes only after the next one is shown; on any
                                // failure it stays open so the user can edit the number and retry.
                                LoginAccountSetDialog.this.dismiss();
                            }
                        });

                    } else {
                        // The server refused the number, and its own message is shown.
                        SimpleProgressDialog.dismiss();
                        ToastUtil.show(result.msg);
                    }
                }

                @Override
                public void onFailed(AjaxStatus status) {
                    SimpleProgressDialog.dismiss();
                    ToastUtil.show(R.string.net_error);
                }
            });
        }
    }

    /**
     * 下发短信验证码
     */
    public void getSmsCode(final getSmsCodeListener listener) {
        // Sends the fixed type string with the current mobileNum. On success the progress dialog
        // is left up for the listener to dismiss; the other branches dismiss it themselves.
        WalletController.getInstance().sendSMSVerifyCode("user_set_login_pwd_sms", mobileNum, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                VerifyCodeResult bean = (VerifyCodeResult) data;
                if (bean == null) {
                    ToastUtil.show(R.string.net_error);
                    SimpleProgressDialog.dismiss();
                } else if ("1".equals(bean.code)) {
                    if (null != listener) {
                        listener.onGetted();
                    }
                } else {
                    SimpleProgressDialog.dismiss();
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

    /**
     * 验证码获取完成接口
     */
    public interface getSmsCodeListener {
        /**
         * Called after the SMS code has been sent, while the progress dialog is still showing.
         */
        void onGetted();
    }

    /**
     * Builds a new dialog and shows it; each call makes a fresh instance with empty input.
     */
    public static void show(Activity context) {
        LoginAccountSetDialog dialog = new LoginAccountSetDialog(context);
        dialog.show();
    }
}
