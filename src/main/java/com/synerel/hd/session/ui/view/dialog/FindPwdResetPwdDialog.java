/*
 * Final step, which sends an SMS code for the account and then sets a new password. Pressing the
 * send button requests a code and keeps the returned token. Only on success does it start a
 * 60-second countdown on the tick view and show where the code went. Pressing finish validates the
 * code and both password fields, then posts them with the token. On success it clears the dismiss
 * and cancel listeners, asks the owner to log in, and dismisses.
 */
package com.synerel.hd.session.ui.view.dialog;

import android.content.Context;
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
import com.synerel.hd.product.ui.view.ProductTickTextView;
import com.synerel.hd.session.controller.FindPwdService;
import com.synerel.hd.session.model.entity.VerifiedCodeEntity;
import com.synerel.sdk.api.VipAPICallback;

public class FindPwdResetPwdDialog extends BaseFindPwdDialog implements ProductTickTextView.LeftTimeCallback,ProductTickTextView.FinishCallback {
    /**
     * Used both for requesting the code and for the reset call. It is masked in the tip only when
     * no verified phone is given.
     */
    String mPhoneNum;
    String mAccountType;
    String mVerifiedPhone;
    EditText mSmsCode;
    ProductTickTextView mGetSms;
    EditText password;
    EditText mPasswordConfirm;
    ImageView mPasswordConfirmClear;
    Button mRegisterBtn;
    /**
     * Set by the last successful code request and null before one. resetPassword sends it as is.
     */
    String mToken;
    String mUserPassword;
    String mCode;
    EditText username;
    /**
     * Shows seconds with two digits; for example, sec 5 gives "05" before the text.
     */
    static final String SMS_FORMAT = "%02d秒后重新获取";
    public FindPwdResetPwdDialog(Context context){
        super(context);
    }

    public void setArgs(String num,String accountType,String verifyPhone){
        mPhoneNum = num;
        mAccountType = accountType;
        mVerifiedPhone = verifyPhone;
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.register_second_input;
    }

    @Override
    protected void initView() {
        initSecondTab();
        // Puts the send button into its enabled, ready state before any countdown has started.
        call();
    }

    private void initSecondTab() {
        mSmsCode = (EditText) findViewById(R.id.sms_code);

        mGetSms = (ProductTickTextView) findViewById(R.id.send_sms_btn);

        password = (EditText) findViewById(R.id.password);

        mPasswordConfirm = (EditText) findViewById(R.id.password_confirm);
        mRegisterBtn = (Button) findViewById(R.id.register_btn);
        mRegisterBtn.setOnClickListener(this);

        mRegisterBtn.setText("完成");
        mGetSms.setOnClickListener(this);

        mGetSms.setLeftTimeCallback(this);
        mGetSms.setFinishCallback(this);


        TextView sendPhone = (TextView) findViewById(R.id.send_sms_tips);
        sendPhone.setVisibility(View.INVISIBLE);
        mSmsCode.requestFocus();
    }
    private void showTips(){
        TextView tips = (TextView)findViewById(R.id.send_sms_tips);
        if(tips.getVisibility()!=View.VISIBLE){
            tips.setVisibility(View.VISIBLE);
            // A verified phone is shown as given. Otherwise the account number is shown masked.
            String phone = mVerifiedPhone;
            if(TextUtils.isEmpty(phone)){
                phone = StringHelper.hideMobilePhoneNum(mPhoneNum);
            }
            tips.setText("已发送验证码至" + phone);
        }
    }
    private void startCountdown(){
        mGetSms.setEnabled(false);
        mGetSms.setTextColor(0xffaaaaaa);
        // 60000 ms gives a 60-second countdown, and the button stays disabled until the tick view
        // ends it.
        mGetSms.start(60000);
    }

    @Override
    public void call() {
        mGetSms.setVisibility(View.VISIBLE);
        mGetSms.setText("获取验证码");
        mGetSms.setTextColor(0xff5073f4);
        mGetSms.setEnabled(true);
    }

    @Override
    public void setLeftTime(int day, int hour, int min, int sec) {
        mGetSms.setText(String.format(SMS_FORMAT, sec));
    }

    @Override
    public void dismiss() {
        mGetSms.cancel();
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.send_sms_btn: // 获取验证码
                // The field is cleared before each request so that an older code is not submitted
                // with the new token.
                clearSmsCode();
                sendSmsCode();
                break;
            case R.id.register_btn: // 重置密码
                doResetPwd();
                break;
        }
    }

    void sendSmsCode(){
        FindPwdService service = new FindPwdService();
        service.getVerifiedCode(mPhoneNum, mAccountType, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                VerifiedCodeEntity entity = (VerifiedCodeEntity) result;
                mToken = entity.getToken();
                // The countdown and the tip start only after the server accepts the request, so a
                // failed request leaves the button usable.
                startCountdown();
                showTips();
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                ToastUtil.show(status.getMessage());
            }
        });
    }

    void clearSmsCode(){
        mSmsCode.setText("");
        mSmsCode.requestFocus();
    }
    /**
     * Checks run in order: code, password, confirmation, equality, then
     * StringHelper.checkPassword. The first failure shows its toast and returns false, and mCode
     * and mUserPassword keep the values read so far.
     */
    boolean checkPassword(){
        boolean ok = false;
        mCode = mSmsCode.getText().toString().trim();
        if (TextUtils.isEmpty(mCode)) {
            ToastUtil.show("请输入验证码");// 请输入验证码
            return ok;
        }

        mUserPassword = password.getText().toString().trim();
        if (TextUtils.isEmpty(mUserPassword)) {
            ToastUtil.show("请输入密码");
            return ok;
        }
        String confirm = mPasswordConfirm.getText().toString().trim();
        if(TextUtils.isEmpty(confirm)){
            ToastUtil.show("请输入确认密码");
            return ok;
        }

        if(!mUserPassword.equals(confirm)){
            ToastUtil.show("两次输入的密码不一致，请重新输入");
            return ok;
        }

        if(!StringHelper.checkPassword(mUserPassword)){
            ToastUtil.show("密码应为6-20位，且包含数字和字母");
            return ok;
        }

        return true;
    }

    void doResetPwd(){
        if(checkPassword()){
            resetPwd();
        }
    }
    /**
     * Clearing both listeners before dismiss keeps any listener set elsewhere from reacting to
     * this successful exit as a cancel.
     */
    void aftermath(){
        setOnCancelListener(null);
        setOnDismissListener(null);
        assistLogin();
        dismiss();
    }

    void resetPwd(){
        FindPwdService service = new FindPwdService();
        service.resetPassword(mPhoneNum,mUserPassword,mCode,mToken,new VipAPICallback(){
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                ToastUtil.show("密码重置成功");
                aftermath();
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                ToastUtil.show(status.getMessage());
            }
        });
    }
}
