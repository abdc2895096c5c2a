/*
 * Binds a new phone number to the wallet in two steps. getSMSCode validates the number, asks the
 * server whether it is free, and only then requests an SMS code and starts a countdown that hides
 * the request button. BindNewPhone then submits the number and the code. newPhoneNum links the two
 * steps: it holds the number that passed the availability check, and binding is refused if the
 * field no longer matches it. On success the new number is stored in WalletManager and reported to
 * the listener, and the dialog closes; a page-view event is recorded every time the dialog is
 * created.
 */
package com.synerel.hd.wallet.ui;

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
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.payment.ui.SecondTimeTickerView;
import com.synerel.hd.wallet.controller.WalletController;
import com.synerel.hd.wallet.manager.WalletManager;
import com.synerel.hd.wallet.model.PhoneNumIsBindedResult;
import com.synerel.hd.wallet.model.ReBindPhoneResult;
import com.synerel.hd.wallet.model.VerifyCodeResult;
import com.synerel.hd.wallet.model.interfaces.changeBindPhoneListener;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.statistics.CpPage;

/**
 * 新手机绑定对话框
 *
 */
public class WalletNewBindPhoneDialog extends BaseInputDialog implements
        View.OnClickListener {

    /**
     * Purpose key passed as the first argument of sendSMSVerifyCode when the code is requested.
     */
    private static final String ACTIVE_CODE = "wallet_bind_verification_sms";

    // 修改绑定手机成功返回新手机号
    private changeBindPhoneListener listener = null;

    /**
     * Needed for showing the progress dialog and for reading string resources.
     */
    private Activity context;

    private EditText mPhoneNumET = null;
    private EditText mVerCodeET = null;
    private Button mGetCodeBtn = null;
    private SecondTimeTickerView mCountDownTV = null;
    private Button mSubmitBtn = null;
    private ImageView mCloseIV = null;

    /**
     * Number that last passed the availability check. It starts empty, so submitting before any
     * successful check fails the match test in BindNewPhone; an empty field is rejected before
     * that test.
     */
    private String newPhoneNum = "";

    public WalletNewBindPhoneDialog(Activity context ,
                                    changeBindPhoneListener listener) {
        super(context, R.style.dialog_input);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_bind_phone_layout);
        initView();
        initData();
        statics();
    }

    /**
     * Always recorded, with the fixed purpose "3".
     */
    private void statics(){
        CpPage page = new CpPage("page_te_vipwallet_smscode");
        CpPage.property(page, "{\"purpose\":\"3\"}");
        CpPage.enter(page);
    }

    /**
     * 初始化View
     */
    private void initView() {
        mPhoneNumET = (EditText) findViewById(R.id.wallet_phone_num);
        mGetCodeBtn = (Button) findViewById(R.id.wallet_get_verifyCode);
        mCountDownTV = (SecondTimeTickerView) findViewById(R.id.countdown_tv);
        mVerCodeET = (EditText) findViewById(R.id.wallet_passnum);
        mSubmitBtn = (Button) findViewById(R.id.wallet_submit);
        mCloseIV = (ImageView) findViewById(R.id.close_dialog_iv);
        mCloseIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mGetCodeBtn.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The countdown text comes from a string resource. When the timer finishes, the request
        // button comes back and the countdown is hidden, so a new code can be asked for.
        mCountDownTV.setTICK_FORMAT(context.getString(R.string.wallet_getcheck_code_countdown));
        mCountDownTV.setOnTimerListener(new SecondTimeTickerView.TimerListener() {
            @Override
            public void onFinish() {
                mGetCodeBtn.setVisibility(View.VISIBLE);
                mCountDownTV.setVisibility(View.GONE);
            }
        });
        // INVISIBLE rather than GONE keeps the view's layout space before the first countdown.
        mCountDownTV.setVisibility(View.INVISIBLE);
    }

    /**
     * 获取验证码
     */
    private void getSMSCode() {
        // Checks for an empty number first, then for a valid format; each failure shows its own
        // toast and returns before any network call.
        final String phone = mPhoneNumET.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入手机号码");
            return;
        }

        if (!StringHelper.isCellphone(phone)) {
            ToastUtil.show("请输入正确的手机号");
            return;
        }

        // One progress dialog covers both requests, and every exit from the callback chain
        // dismisses it.
        SimpleProgressDialog.show(context);
        WalletController.getInstance().checkIsBinded(phone,
                new VipAPICallback() {

                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        PhoneNumIsBindedResult bean = (PhoneNumIsBindedResult) data;
                        if (bean == null) {
                            SimpleProgressDialog.dismiss();
                            ToastUtil.show(R.string.net_error);
                            return;
                        }
                        if (bean.code == 1) {
                            boolean flag = bean.data.getAvailable();
                            if (flag) {
                                // Recorded before the SMS request is sent, so the number counts as
                                // checked for BindNewPhone even if sending the code fails.
                                newPhoneNum = phone;
                                WalletController.getInstance().sendSMSVerifyCode(
                                        ACTIVE_CODE, "", phone,
                                        new VipAPICallback() {
                                            @Override
                                            public void onSuccess(Object data) {
                                                super.onSuccess(data);
                                                SimpleProgressDialog.dismiss();
                                                VerifyCodeResult bean = (VerifyCodeResult) data;
                                                if (bean == null) {
                                                    ToastUtil.show(R.string.net_error);
                                                } else if ("1".equals(bean.code)) {

                                                    mCountDownTV
                                                            .setVisibility(View.VISIBLE);
                                                    mGetCodeBtn
                                                            .setVisibility(View.GONE);
                                                    // Starts the countdown from 60; the request button
                                                    // stays hidden until the timer's onFinish runs.
                                                    mCountDownTV.start(60L);
                                                } else {
                                                    ToastUtil.show(bean.msg);
                                                }
                                            }

                                            @Override
                                            public void onFailed(
                                                    AjaxStatus status) {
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
                            ToastUtil.show(bean.msg);
                        }
                    }

                    @Override
                    public void onFailed(AjaxStatus status) {
                        SimpleProgressDialog.dismiss();
                        ToastUtil.show(R.string.net_error);
                        super.onFailed(status);
                    }
                });
    }

    /**
     * 绑定新手机号
     */
    private void BindNewPhone() {
        final String phone = mPhoneNumET.getText().toString().trim();
        String code = mVerCodeET.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入手机号码");
            return;
        }

        // Stops a number edited after its code was sent from being bound without a new
        // availability check.
        if(!phone.equals(newPhoneNum)){
            ToastUtil.show("手机号码发生变化，请重新校验");
            return;
        }

        // The format is checked again here with Utils.isCellphone, after the match test.
        if (!Utils.isCellphone(phone)) {
            ToastUtil.show(context.getString(R.string.qpay_form_mobile_notfix_tips));
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("请输入短信验证码");
            return;
        }

        SimpleProgressDialog.show(context);
        // The phone and code are each passed twice, filling two pairs of parameters with the same
        // values.
        WalletController.getInstance().reBindPhone(phone, code, phone,
                code, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        SimpleProgressDialog.dismiss();
                        ReBindPhoneResult bean = (ReBindPhoneResult) data;
                        if (bean == null) {
                            ToastUtil.show(R.string.net_error);
                        } else if (bean.code == 1) {
                            // Stores the new number before the listener is called, so anything the
                            // listener reads from WalletManager already has it.
                            WalletManager.getInstance().setBindPhoneNum(phone);
                            // A server message of exactly "success" is replaced by a local success
                            // text; any other message is shown as it is.
                            ToastUtil.show("success".equals(bean.msg) ? "绑定成功"
                                    : bean.msg);
                            if (listener != null) {
                                listener.onChanged(phone);
                            }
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

    /**
     * Only the two buttons register this listener, since the close icon has its own listener set
     * in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_dialog_iv:
                dismiss();
                break;
            case R.id.wallet_get_verifyCode:
                getSMSCode();
                break;
            case R.id.wallet_submit:
                BindNewPhone();
                break;
        }
    }

}
