/*
 * A dialog for registering with a phone number in two steps. The first layout takes the number:
 * doSession validates it, shows a progress dialog and asks RegisterPresenter whether the number is
 * available. On success the inner SessionCallback requests an SMS code, stores the returned ssid,
 * swaps to the second layout and starts a 60-second resend countdown on mGetSms. The second layout
 * collects the code and the password twice. checkPassword validates them and fills mCode and
 * mUserPassword, which startRegistProcess then sends with mSsid to
 * RegisterPresenter.phoneRegister. Edit fields are paired with clear buttons through
 * SelfTextWatcher.
 */
package com.synerel.hd.session.ui.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.StringHelper;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.product.ui.activity.InsuranceActivity;
import com.synerel.hd.product.ui.view.ProductTickTextView;
import com.synerel.hd.session.controller.NewSessionCallback;
import com.synerel.hd.session.controller.RegisterPresenter;
import com.synerel.hd.session.model.response.NewSessionBaseResult;
import com.synerel.hd.session.model.response.RegisterCodeResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;

public class RegistDialog extends SessionDialog implements TextView.OnEditorActionListener
                                                                ,ProductTickTextView.LeftTimeCallback,ProductTickTextView.FinishCallback {

    /**
     * Label shown while the resend countdown runs; only the seconds value is formatted, padded to
     * two digits, so 7 seconds left shows as 07.
     */
    static final String SMS_FORMAT = "%02d秒后重新获取";

    /**
     * Parsed with Html.fromHtml in initSecondTab, so the font tag colours the terms part of the
     * sentence.
     */
    static final String STATEMENT_TIPS = "注册即视为同意 <font color=#0084ff>优选商城服务条款</font>";

    /**
     * Passed as the "url" extra when the statement text is tapped in onClick.
     */
    public static final String SERVICE_URL = "http://ap.shop.example/clause";

    View mFirstInputLayout;

    View mSecondInputLayout;

    EditText mSmsCode;

    ProductTickTextView mGetSms;

    ImageView mPasswordConfirmClear;

    EditText mPasswordConfirm;

    Button mRegisterBtn;

    /**
     * Session id from a successful GET_CODE response; it stays null until a code has been
     * requested and is sent back with phoneRegister.
     */
    String mSsid;

    /**
     * Filled by checkPassword from the SMS code field just before registration.
     */
    String mCode;

    public RegistDialog(Context context, int theme,
            NewSessionCallback sessionCallback) {
        super(context, theme, sessionCallback);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
            KeyEvent event) {
        boolean result = false;
        // Only the send action is handled and returns true; any other action returns false, so the
        // framework's default handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            switch(v.getId()) {
                case R.id.username:
                    doSession();
                    break;

                // The send key on the confirm-password field works like the register button.
                case R.id.password_confirm:
                    startRegistProcess();
                    break;

                default:
                    break;
            }
            result = true;
        }
        return result;
    }

    private void switchTab() {
        // The guard makes the layout switch and the page event happen only on the first successful
        // code request; a resend while the second layout is visible only restarts the countdown.
        if (mSecondInputLayout.getVisibility() != View.VISIBLE) {
            mFirstInputLayout.setVisibility(View.GONE);
            mSecondInputLayout.setVisibility(View.VISIBLE);

            mGetSms.setVisibility(View.VISIBLE);

            TextView mSendTips = (TextView)findViewById(R.id.send_sms_tips);
            // The phone number is shown masked through StringHelper.replacePhoneStr.
            mSendTips.setText("已发送验证码至" + StringHelper.replacePhoneStr(mUserName));
            mSmsCode.requestFocus();
            CpPage register_password = new CpPage("page_te_register_password");
            CpPage.enter(register_password);
        }
    }

    private void startCountdown() {
        // The button stays disabled for the whole 60 seconds so no second code can be requested;
        // call() enables it again when the timer ends.
        mGetSms.setEnabled(false);
        mGetSms.setTextColor(0xffaaaaaa);
        mGetSms.start(60 * 1000L);
    }

    private void initFirstTab() {
        // Runs before initSecondTab because initCommonView calls them in this order; switchTab
        // later needs the views of both layouts.
        mFirstInputLayout = findViewById(R.id.first_input_layout);
        close_dialog = (ImageView)findViewById(R.id.close_dialog);
        username = (EditText)findViewById(R.id.username);
        username_clear = (ImageView) findViewById(R.id.username_clear);
        dosession_btn = findViewById(R.id.dosession_btn);
        dosession_btn.setOnClickListener(this);
        close_dialog.setOnClickListener(this);
        username_clear.setOnClickListener(this);
        // Each watcher is bound to its own clear icon, so typing in a field updates only that
        // field's clear button.
        username.addTextChangedListener(new SelfTextWatcher(username_clear));
        username.setOnEditorActionListener(this);
    }

    private void initSecondTab() {
        mSecondInputLayout = findViewById(R.id.second_input_layout);
        mSmsCode = (EditText)findViewById(R.id.sms_code);
        mGetSms = (ProductTickTextView)findViewById(R.id.send_sms_btn);
        password = (EditText)findViewById(R.id.password);
        password_clear = (ImageView)findViewById(R.id.password_clear);
        mPasswordConfirm = (EditText)findViewById(R.id.password_confirm);
        mPasswordConfirmClear = (ImageView)findViewById(R.id.password_confirm_clear);
        mRegisterBtn = (Button)findViewById(R.id.register_btn);

        password.addTextChangedListener(new SelfTextWatcher(password_clear));
        mPasswordConfirm.addTextChangedListener(new SelfTextWatcher(mPasswordConfirmClear));
        mPasswordConfirm.setOnEditorActionListener(this);
        mPasswordConfirmClear.setOnClickListener(this);
        password_clear.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        mGetSms.setOnClickListener(this);
        // setLeftTime receives the ticks and call() receives the finish, which together drive the
        // button label during the countdown.
        mGetSms.setLeftTimeCallback(this);
        mGetSms.setFinishCallback(this);

        TextView statementTips = (TextView)findViewById(R.id.statement);
        statementTips.setText(Html.fromHtml(STATEMENT_TIPS ));
        statementTips.setOnClickListener(this);
    }

    @Override
    public void setLeftTime(int d, int h, int m, int s) {
        // Only the seconds argument is used; d, h and m are ignored.
        mGetSms.setText(String.format(SMS_FORMAT, s));
    }

    @Override
    public void call() {
        // Puts the button back in its first state: default label, highlight colour and enabled.
        mGetSms.setVisibility(View.VISIBLE);
        mGetSms.setText("获取验证码");
        mGetSms.setTextColor(0xffe4007f);
        mGetSms.setEnabled(true);
    }

    @Override
    public void dismiss() {
        // Stops the running countdown before the dialog closes, so its callbacks no longer update
        // the button.
        mGetSms.cancel();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_sms_btn:
                // The old code is cleared because a new one is about to be requested. No progress
                // dialog is shown for a resend.
                mSmsCode.setText("");
                mSmsCode.requestFocus();
                RegisterPresenter.getRegistVerifyCode(mUserName,
                        new SessionCallback(SessionCallback.GET_CODE));
                break;
            case R.id.password_confirm_clear:
                mPasswordConfirm.setText("");
                break;
            case R.id.register_btn:
                startRegistProcess();
                break;
            case R.id.statement:
                Intent intent = new Intent();
                intent.setClass(getContext(), InsuranceActivity.class);
                intent.putExtra("url", SERVICE_URL);
                intent.putExtra("title", "优选商城服务条款");
                getContext().startActivity(intent);
                break;
            default:
                // Clicks on views not handled here, such as close and username clear, go to
                // SessionDialog.
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void initCommonView() {
        initFirstTab();
        initSecondTab();
    }

    @Override
    protected void initRegisterView() {
        // Sets up the link back to the login screen and records the register page event.
        login_start = findViewById(R.id.login_start);
        login_start.setOnClickListener(this);
        CpPage login = new CpPage("page_register");
        CpPage.enter(login);
    }

    @Override
    protected void doSession() {
        // The trimmed number is stored in the inherited mUserName, which is used by every later
        // presenter call and by switchTab.
        mUserName = username.getText().toString().trim();
        cp_do_session = new CpEvent("active_register");
        CpEvent.start(cp_do_session);
        CpEvent.property(cp_do_session, mUserName);
        doCheckPhone();
    }


    void doCheckPhone() {
        if (checkPhone()) {
            // The progress dialog shown here is dismissed by SessionCallback in both onSuccess and
            // onFailed.
            SimpleProgressDialog.show(getContext());
            RegisterPresenter.checkMobileAvailable(mUserName, new SessionCallback(SessionCallback.REGISTER));
        }
    }

    @Override
    protected void startRegistProcess() {
        if (checkPassword()) {
            SimpleProgressDialog.show(getContext());
            // Relies on checkPassword having just set mCode and mUserPassword. The result goes to
            // the inherited vipAPICallback, not to SessionCallback.
            RegisterPresenter.phoneRegister(mUserName, mUserPassword, mCode, mSsid, vipAPICallback);
        }
    }

    /**
     * One callback class serves both requests; type decides how the response object is cast and
     * handled.
     */
    class SessionCallback extends VipAPICallback {

        public static final int REGISTER  = 1;

        public static final int GET_CODE = 2;

        int type = REGISTER;

        public SessionCallback(int type) {
            this.type = type;
        }

        @Override
        public void onSuccess(Object obj) {
            super.onSuccess(obj);
            SimpleProgressDialog.dismiss();
            // A null result dismisses the progress dialog without any message.
            if (obj != null) {
                switch (type) {
                case REGISTER:
                    NewSessionBaseResult baseResult = (NewSessionBaseResult) obj;
                    // code 1: the number can be registered, so request the SMS code
                    if (baseResult.code == RegisterPresenter.ERROR_OK) {
                        // The code request goes out right after the availability check, so for the
                        // user this is one step. No progress dialog is shown while it runs.
                        RegisterPresenter.getRegistVerifyCode(mUserName,new SessionCallback(GET_CODE));
                    } else if (baseResult.code == RegisterPresenter.ERROR_13001) {
                        showTipsDialog(baseResult.msg);
                        cpLoginFailed(baseResult.msg);
                    } else if (baseResult.code == RegisterPresenter.ERROR_13012) {
                        showTipsDialog(baseResult.msg);
                        cpLoginFailed(baseResult.msg);
                    } else {
                        showTipsDialog(baseResult.msg);
                        cpLoginFailed(baseResult.msg);
                    }
                    break;
                case GET_CODE:
                    RegisterCodeResult regsterCodeResult = (RegisterCodeResult) obj;
                    if (regsterCodeResult.code == RegisterPresenter.ERROR_OK) {
                        // The ssid has to be stored before the tab switch, because registration on
                        // the second layout sends it back.
                        mSsid = regsterCodeResult.data.ssid;
                        switchTab();
                        startCountdown();
                    } else {
                        showTipsDialog(regsterCodeResult.msg);
                        cpLoginFailed(regsterCodeResult.msg);
                    }
                    break;
                }
            }
        }

        @Override
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);
            SimpleProgressDialog.dismiss();
            // If type is neither REGISTER nor GET_CODE, no tips dialog is shown and msg stays null
            // when it is passed to cpLoginFailed.
            String msg = null;
            switch (type) {
                case REGISTER:
                    // When there is no AjaxStatus, a fixed "network busy, please retry" text is
                    // used instead of the status message.
                    if (status != null) {
                        msg = status.getMessage();
                    } else {
                        msg = "网络繁忙，请重试";
                    }

                    showTipsDialog(msg);
                    break;
                case GET_CODE:
                    if (status != null) {
                        msg = status.getMessage();
                    } else {
                        msg = "网络繁忙，请重试";
                    }
                    showTipsDialog(msg);
                    break;
            }
            cpLoginFailed(msg);
        }
    }

    boolean checkPassword() {
        boolean isReady = false;
        // Checks run in a fixed order: code, password, confirm, match, then format. Only the first
        // failure is shown and reported.
        mCode = mSmsCode.getText().toString().trim();
        if (TextUtils.isEmpty(mCode)) {
            showTipsDialog("请输入验证码");
            cpLoginFailed("请输入验证码");
        } else {
            // mUserPassword is assigned only when the code is non-empty; otherwise it keeps any
            // earlier value.
            mUserPassword = password.getText().toString().trim();
            if (TextUtils.isEmpty(mUserPassword)) {
                showTipsDialog("请输入密码");
                cpLoginFailed("请输入密码");
            } else {
                String mConfirmPassword = mPasswordConfirm.getText().toString().trim();
                if (TextUtils.isEmpty(mConfirmPassword)) {
                    showTipsDialog("请输入确认密码");
                    cpLoginFailed("请输入确认密码");
                } else if (mUserPassword.equals(mConfirmPassword)) {
                    // Format is checked only after the two entries match. The message says 6 to 20
                    // characters with both digits and letters.
                    if (StringHelper.checkPassword(mUserPassword)) {
                        isReady = true;
                    } else {
                        showTipsDialog("密码应为6-20位，且包含数字和字母");
                        cpLoginFailed("密码必须为6-20位字母与数字组合");
                    }
                } else {
                    showTipsDialog("两次输入的密码不一致，请重新输入");
                    cpLoginFailed("两次输入的密码不一致，请重新输入");
                }
            }
        }

        return isReady;
    }

    boolean checkPhone() {
        boolean isReady = false;
        // An empty number and a number rejected by Utils.isCellphone give different messages; only
        // a number that passes sets isReady.
        if (TextUtils.isEmpty(mUserName)) {
            showTipsDialog("请输入手机号");
            cpLoginFailed("请输入手机号");
        } else if (Utils.isCellphone(mUserName)) {
            isReady = true;
        } else {
            showTipsDialog("请输入正确的手机号");
            cpLoginFailed("请输入正确的手机号");
        }
        return isReady;
    }

    class SelfTextWatcher implements TextWatcher {

        View clear;

        public SelfTextWatcher(View clear) {
            this.clear = clear;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit and passes the current text and the paired view to
            // SessionDialog.clearBtnStatus.
            SessionDialog.clearBtnStatus(s, clear);
        }
    }
}
