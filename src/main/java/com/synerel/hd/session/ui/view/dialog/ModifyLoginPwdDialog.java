/*
 * Lets the signed-in user change their login password. The stored user name is shown read-only,
 * and the old password, new password and confirmation are collected. preCheck validates them
 * locally, and modify then sends them through RegisterPresenter. On success the returned user
 * entity is filled with the user name and the current time, saved through NewUserEntityKeeper, and
 * the dialog closes. Eye icons toggle masking on the new and confirm fields, and clear icons empty
 * them. The init methods must run in order after setContentView, because initClearView attaches
 * watchers to fields that initView looks up.
 */
package com.synerel.hd.session.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.common.utils.StringHelper;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.session.controller.RegisterPresenter;
import com.synerel.hd.session.model.entity.NewUserEntity;
import com.synerel.hd.wallet.ui.BaseInputDialog;
import com.synerel.sdk.api.VipAPICallback;

public class ModifyLoginPwdDialog extends BaseInputDialog implements View.OnClickListener {

    /**
     * Read once in initView, sent with the request, and written back into the returned entity on
     * success.
     */
    String mUserName;
    EditText mOldPwd;
    EditText mNewPwd;
    EditText mConfirmPwd;
    Button mConfirmBtn;
    ImageView mNewPwdMask;
    ImageView mConfirmPwdMask;
    ImageView mNewClearPwd;
    ImageView mConfirmClearPwd;

    public ModifyLoginPwdDialog(Context context) {
        super(context, R.style.dialog_input);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_login_pwd_layout);

        initView();
        initMaskView();
        initClearView();
    }

    /**
     * The user name field is disabled so the account cannot be changed here, and focus starts on
     * the old password.
     */
    void initView() {
        mUserName = NewUserEntityKeeper.readUserName();
        EditText userName = (EditText) findViewById(R.id.username);
        userName.setText(mUserName);
        userName.setEnabled(false);

        mOldPwd = (EditText) findViewById(R.id.password);
        mOldPwd.requestFocus();
        mNewPwd = (EditText) findViewById(R.id.input_password);
        mConfirmPwd = (EditText) findViewById(R.id.confirm_password);

        mConfirmBtn = (Button) findViewById(R.id.modify_password_submit);
        mConfirmBtn.setOnClickListener(this);

        View closeBtn = findViewById(R.id.close_dialog_iv);
        closeBtn.setOnClickListener(this);
    }

    void initMaskView() {
        mNewPwdMask = (ImageView) findViewById(R.id.mask_new_password);
        mNewPwdMask.setOnClickListener(this);

        mConfirmPwdMask = (ImageView) findViewById(R.id.mask_confirm_password);
        mConfirmPwdMask.setOnClickListener(this);
    }

    void initClearView() {
        mNewClearPwd = (ImageView) findViewById(R.id.del_new_password);
        mNewClearPwd.setOnClickListener(this);
        // SessionDialog's watcher is given the clear icon of the field it watches.
        mNewPwd.addTextChangedListener(new SessionDialog.ClearTextWatcher(mNewClearPwd));

        mConfirmClearPwd = (ImageView) findViewById(R.id.del_confirm_password);
        mConfirmClearPwd.setOnClickListener(this);
        mConfirmPwd.addTextChangedListener(new SessionDialog.ClearTextWatcher(mConfirmClearPwd));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_dialog_iv:
                dismiss();
                break;
            case R.id.mask_new_password:
                // SessionDialog.switchMaskEye is given both the field and its eye icon to toggle.
                SessionDialog.switchMaskEye(mNewPwd, mNewPwdMask);
                break;
            case R.id.del_new_password:
                mNewPwd.setText("");
                break;
            case R.id.mask_confirm_password:
                SessionDialog.switchMaskEye(mConfirmPwd, mConfirmPwdMask);
                break;
            case R.id.del_confirm_password:
                mConfirmPwd.setText("");
                break;
            case R.id.modify_password_submit:
                modify();
                break;
        }
    }

    /**
     * Runs the checks in order; the first one that fails shows its toast and returns false. Only
     * the old password is trimmed, so with old "a1b2c3" and new "a1b2c3", the match check passes
     * and the same-as-current check rejects it.
     */
    boolean preCheck() {

        String oldPwd = mOldPwd.getText().toString().trim();
        String newPwd = mNewPwd.getText().toString();
        String newPwdConfirm = mConfirmPwd.getText().toString();

        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil.show("请输入登录密码");
        } else if (TextUtils.isEmpty(newPwd)) {
            ToastUtil.show("请输入新密码");
        } else if (TextUtils.isEmpty(newPwdConfirm)) {
            ToastUtil.show("请再次输入新密码");
        } else if (!newPwd.equals(newPwdConfirm)) {
            ToastUtil.show("两次输入的新密码不一致，请重新填写");
        } else if (newPwd.equals(oldPwd)) {
            ToastUtil.show("新密码与现有密码相同，请重新填写");
        } else if (!StringHelper.isNumLetterAndSpecail(newPwd)) {
            ToastUtil.show("密码格式为6-20位字符，含数字、字母");
        } else {
            return true;
        }
        return false;
    }

    void modify() {
        if (!preCheck()) {
            return;
        }
        // Both callbacks dismiss the progress dialog before doing anything else.
        SimpleProgressDialog.show(getContext());
        // Arguments go in the order user name, new password, old password, read again from the
        // fields untrimmed.
        RegisterPresenter.modifyPwd(mUserName, mNewPwd.getText().toString(), mOldPwd.getText().toString(),
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        SimpleProgressDialog.dismiss();
                        NewUserEntity entity = (NewUserEntity) data;
                        // The response entity is completed with the user name and the save time
                        // before it replaces the stored token.
                        entity.userName = mUserName;
                        entity.saveTime = System.currentTimeMillis();
                        NewUserEntityKeeper.writeAccessToken(entity);
                        ToastUtil.show("修改登录密码成功");
                        ModifyLoginPwdDialog.this.dismiss();
                    }

                    @Override
                    public void onFailed(AjaxStatus status) {
                        super.onFailed(status);
                        SimpleProgressDialog.dismiss();
                        // Two status codes get fixed messages, and any other failure shows the
                        // status message.
                        if (12000 == status.getCode())
                            ToastUtil.show("登录密码错误");
                        else if (-101 == status.getCode())
                            ToastUtil.show("网络异常，请稍候再试");
                        else
                            ToastUtil.show(status.getMessage());
                    }
                });
    }

    /**
     * Builds a new dialog and shows it, so every call starts with empty password fields.
     */
    public static void show(Context context) {
        ModifyLoginPwdDialog dialog = new ModifyLoginPwdDialog(context);
        dialog.show();
    }
}
