/*
 * Second quick-pay step: collects the SMS verification code and hands it to the QuickPayListener
 * to start the payment. The hint shows a masked copy of the mobile number read from the host
 * PayWebViewActivity's quickPayModel. A ProductTickTextView runs the resend countdown, reporting
 * each tick through setLeftTime and the end through call. A CVV section is shown or hidden once,
 * in initCvvView, from isShowCvv2. Close, back, done and resend are all routed to the listener.
 */
package com.synerel.hd.payment.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.StringHelper;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.pay.ui.PayWebViewActivity;
import com.synerel.hd.payment.model.interfaces.QuickPayListener;
import com.synerel.hd.product.ui.view.ProductTickTextView;
import com.synerel.hd.wallet.ui.BaseInputDialog;
import com.synerel.sdk.statistics.CpPage;

/**
 * 输入短信验证码dialog
 */
public class QuickPaySmsTypeInDialog extends BaseInputDialog implements View.OnClickListener, ProductTickTextView.LeftTimeCallback, ProductTickTextView.FinishCallback {
    private final String TAG = QuickPaySmsTypeInDialog.class.getSimpleName();
    private Context context = null;
    private TextView closeTV = null, doneTV = null;
    private boolean isShowCvv2 = false;
    private TextView smstipsView;
    private ProductTickTextView mGetSmsBtn;
    private EditText smsEdit, cvvEdit;
    private ImageView smsDel, cvvDel;
    private View cvvLayout;
    private QuickPayListener callback;
    /**
     * Countdown label; %02d pads the seconds, so 5 becomes "05秒后重新发送".
     */
    private String SMS_FORMAT = "%02d秒后重新发送";

    /**
     * Views are only built in onCreate; a startCountdown call made earlier fails inside its try
     * and is only logged.
     */
    public QuickPaySmsTypeInDialog(Context context, QuickPayListener callback) {
        super(context, R.style.dialog_input);
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quickpay_form_sms_layout);
        initView();
    }

    private void initView() {
        closeTV = (TextView) findViewById(R.id.close_tv);
        closeTV.setOnClickListener(this);
        smstipsView = (TextView) findViewById(R.id.smstips);

        String phone = "";
        // If the host isn't a PayWebViewActivity or its model is missing, the failure is logged
        // and the hint masks an empty string instead.
        try {
            phone = ((PayWebViewActivity) context).quickPayModel.mobileNo;
        } catch (Exception e) {
            MyLog.error(QuickPaySmsTypeInDialog.class, "error", e);
            e.printStackTrace();
        }
        smstipsView.setText(String.format(context.getString(R.string.qpay_form_smstips), StringHelper.replacePhoneStr(phone)));
        mGetSmsBtn = (ProductTickTextView) findViewById(R.id.smsResendTips);
        mGetSmsBtn.setLeftTimeCallback(this);
        mGetSmsBtn.setFinishCallback(this);
        mGetSmsBtn.setOnClickListener(this);
        smsDel = (ImageView) findViewById(R.id.smsDel);
        smsDel.setOnClickListener(this);
        cvvDel = (ImageView) findViewById(R.id.cvvDel);
        cvvDel.setOnClickListener(this);
        smsEdit = (EditText) findViewById(R.id.validEdit);
        smsEdit.addTextChangedListener(codeWatcher);
        doneTV = (TextView) findViewById(R.id.next_step);
        doneTV.setOnClickListener(this);
        initCvvView();
    }

    private void initCvvView() {
        cvvLayout = findViewById(R.id.cvvLayout);
        cvvEdit = (EditText) findViewById(R.id.cvvEdit);
        cvvEdit.addTextChangedListener(cvvWather);
        findViewById(R.id.cvv_notice).setOnClickListener(this);
        // The choice is made once, when the view is built; changing isShowCvv2 afterwards doesn't
        // update the layout.
        if (isShowCvv2) {
            cvvLayout.setVisibility(View.VISIBLE);
        } else {
            cvvLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Locks the resend button, greys it and starts a 60-second countdown; each tick lands in
     * setLeftTime and the end in call, which unlocks it again.
     */
    public void startCountdown() {
        try {

            Logs.d(TAG, "startCountdown: 开始倒计时");
            mGetSmsBtn.setEnabled(false);
            mGetSmsBtn.setTextColor(context.getResources().getColor(R.color.app_text_gray));
            mGetSmsBtn.start(60000L);
            mGetSmsBtn.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            MyLog.error(QuickPaySmsTypeInDialog.class, "error", e);
            e.printStackTrace();
        }

    }

    @Override
    public void show() {
        super.show();
        // Records entry to the verification-code statistics page on each show.
        CpPage cpPage = new CpPage("page_te_mobile_verifycode");
        CpPage.enter(cpPage);
    }

    @Override
    public void setLeftTime(int day, int hour, int min, int sec) {
        mGetSmsBtn.setVisibility(View.VISIBLE);
        mGetSmsBtn.setEnabled(false);
        // Only the seconds part is shown; the day, hour and minute arguments are ignored.
        String str = String.format(SMS_FORMAT, sec);
        mGetSmsBtn.setText(str);
        Logs.d(TAG, "left time: " + sec + " , " + str);

    }

    @Override
    public void call() {
        Logs.d(TAG, "倒计时结束");
        mGetSmsBtn.setVisibility(View.VISIBLE);
        mGetSmsBtn.setText("重新获取验证码");
        mGetSmsBtn.setTextColor(context.getResources().getColor(R.color.app_text_red));
        mGetSmsBtn.setEnabled(true);
    }

    /**
     * The code and CVV watchers only show their clear icon while the field has text.
     */
    TextWatcher codeWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable s) {
            if (s.toString().isEmpty()) {
                smsDel.setVisibility(View.GONE);
            } else {
                smsDel.setVisibility(View.VISIBLE);
            }
        }
    };

    TextWatcher cvvWather = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable s) {
            if (s.toString().isEmpty()) {
                cvvDel.setVisibility(View.GONE);
            } else {
                cvvDel.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.close_tv:
                callback.onCancel("填写验证码 关闭");
                break;
            case R.id.next_step:
                String code = smsEdit.getText().toString().trim();
                // An empty code stops here with a toast; otherwise the trimmed code is stored in
                // quickPayModel before onDoPayMoney, so the payment request can read it.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show("请填写验证码");
                } else {
                    if (context instanceof PayWebViewActivity) {
                        ((PayWebViewActivity) context).quickPayModel.smsCode = smsEdit
                                .getText().toString().trim();
                    }
                    callback.onDoPayMoney("发起支付请求");
                }
                break;
            case R.id.smsResendTips:
                //重新发送短信验证码
                mGetSmsBtn.requestFocus();
                mGetSmsBtn.setVisibility(View.VISIBLE);
                // Resend only notifies the listener; the countdown restarts only when
                // startCountdown is called again.
                callback.onResendSms("重新发送验证码");
                break;
            case R.id.cvvDel:
                cvvEdit.setText("");
                break;
            case R.id.smsDel:
                smsEdit.setText("");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In the payment page, back becomes a cancel event for the listener in place of a plain
        // dismiss.
        if (isShowing() && context instanceof PayWebViewActivity) {
            callback.onCancel("短信验证码 dialog 系统back键");
        } else {
            super.onBackPressed();
        }

    }

}
