/*
 * Shows a dialog that asks for the login password and checks it with the server through
 * WalletController. Only on a confirmed match does it pass an MD5 sum of the entered text to the
 * caller's listener and close. onCreate inflates the layout, then initView wires the close,
 * submit, show/hide and clear controls to onClick, and initData ties the clear icon's visibility
 * to whether the field has text. A page-view event is recorded only when a purpose name was
 * supplied. A progress dialog is shown before the request and dismissed in each callback path, and
 * the server result codes map to toast messages.
 */
package com.synerel.hd.wallet.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.wallet.controller.WalletController;
import com.synerel.hd.wallet.model.CheckLoginPsdResult;
import com.synerel.hd.wallet.model.interfaces.checkLoginPsdListener;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.statistics.CpPage;

public class WalletLoginPasswordDialog extends BaseInputDialog implements
        View.OnClickListener {
    private static final String TAG = WalletLoginPasswordDialog.class.getSimpleName();

    public static final String MODIFY_PAY = "modify_pay";//修改支付密码
    public static final String MODIFY_LOGIN = "modify_login";//修改登录密码
    public static final String SET_PAY = "set_pay";//设置支付密码
    public static final String SET_LOGIN = "set_login";//设置登录密码

    private Context context;

    private EditText psdET = null;
    private Button nextBtn = null;
    private ImageView mCloseIV = null;
    private ImageView mEyeIV = null;
    private ImageView mDelIV = null;

    /**
     * Receives the MD5 sum of the verified password; it may be null, in which case a successful
     * check only closes the dialog.
     */
    private checkLoginPsdListener listener = null;

    /**
     * Purpose label sent with the page-view event; it stays null with the two-argument
     * constructor, which skips the event.
     */
    private String from_name = null;

    /**
     * Leaves from_name null, so no page-view event is recorded for dialogs built this way.
     */
    public WalletLoginPasswordDialog(Activity context ,
                                     checkLoginPsdListener listener) {
        super(context, R.style.dialog_input);
        this.context = context;
        this.listener = listener;
    }

    public WalletLoginPasswordDialog(Activity context , String from_name ,
                                     checkLoginPsdListener listener) {
        super(context, R.style.dialog_input);
        this.context = context;
        this.from_name = from_name;
        this.listener = listener;
    }

    /**
     * initView must run before initData, because initData attaches a watcher to psdET, which stays
     * null until the view lookup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wallet_login_psd_layout);
        initView();
        initData();
        statics();
    }

    /**
     * The purpose is concatenated directly into a JSON string; for example, from_name "set_pay"
     * produces {"purpose":"set_pay"}.
     */
    private void statics(){
        if(from_name != null){
            CpPage page = new CpPage("page_te_verify_loginpwd");
            CpPage.property(page, "{\"purpose\":\"" + from_name + "\"}");
            CpPage.enter(page);
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        psdET = (EditText) findViewById(R.id.wallet_login_password);
        nextBtn = (Button) findViewById(R.id.wallet_login_sumbit);
        mCloseIV = (ImageView) findViewById(R.id.close_dialog_iv);
        mEyeIV = (ImageView) findViewById(R.id.pwd_mask_eye);
        mDelIV = (ImageView) findViewById(R.id.deletepassword);
        nextBtn.setOnClickListener(this);
        mCloseIV.setOnClickListener(this);
        mEyeIV.setOnClickListener(this);
        mDelIV.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        psdET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            // Reads the field itself rather than s. The clear icon is hidden for an empty field
            // and shown once any character, even a space, is present.
            @Override
            public void afterTextChanged(Editable s) {
                String input = psdET.getText().toString();
                if(TextUtils.isEmpty(input)){
                    mDelIV.setVisibility(View.GONE);
                } else {
                    mDelIV.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Toggles masking by replacing the whole input type. Any input type other than exactly 129 is
     * treated as plain and gets masked. The cursor is put back at the end of the text after each
     * switch, and the eye icon is changed to match the new state.
     */
    private void switchMaskEye(ImageView mask){
        int variation = psdET.getInputType();
        boolean passwordInputType  = false;
        passwordInputType = (variation == (129)) ? true : false; // TYPE_TEXT_VARIATION_PASSWORD
        if(passwordInputType) {
            psdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
            psdET.setSelection(psdET.length());
            mask.setImageResource(R.drawable.icon_pwd_plain);
        } else {
            psdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            psdET.setSelection(psdET.length());
            mask.setImageResource(R.drawable.icon_pwd_cipher);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_dialog_iv:
                dismiss();
                break;
            // Sends the trimmed text. The dialog stays open until the server confirms a match, so
            // the user can try again after any error toast.
            case R.id.wallet_login_sumbit:
                SimpleProgressDialog.show(context);
                WalletController.getInstance().checkLoginPassword(
                        psdET.getText().toString().trim(), new VipAPICallback() {

                            @Override
                            public void onSuccess(Object data) {
                                super.onSuccess(data);
                                SimpleProgressDialog.dismiss();
                                // The cast expects the controller to deliver a
                                // CheckLoginPsdResult; a null bean falls through to the generic
                                // network-error toast.
                                CheckLoginPsdResult bean = (CheckLoginPsdResult)data;
                                Logs.d(TAG,""+bean);
                                if(bean != null){
                                    switch (bean.code){
                                        case 1:
                                            // When code is 1, bean.data must contain a checkResult
                                            // entry, because its value is unboxed straight into a
                                            // boolean.
                                            boolean isSuccess = bean.data.get("checkResult");
                                            if(isSuccess){
                                                if(listener != null) {
                                                    // Re-reads the field at callback time and hashes its
                                                    // trimmed text, so the listener receives the MD5 sum
                                                    // and not the raw password.
                                                    String psd = Md5Util.makeMd5Sum(psdET.getText().toString().trim().getBytes());
                                                    listener.callback(psd);
                                                }
                                                dismiss();
                                            } else {
                                                ToastUtil.show("密码错误请稍候重试");
                                            }
                                            break;
                                        // Codes 21106 and 20005 get their own messages; any other
                                        // code shows the generic retry toast.
                                        case 21106:
                                            ToastUtil.show("每天只能检验密码10次");
                                            break;
                                        case 20005:
                                            ToastUtil.show("密码格式错误");
                                            break;
                                        default:
                                            ToastUtil.show("你的网络可能有问题，请重试。");
                                            break;
                                    }
                                } else {
                                    ToastUtil.show(R.string.net_error);
                                }
                            }

                            // On a transport failure the progress dialog closes and this dialog
                            // stays open for another attempt.
                            @Override
                            public void onFailed(AjaxStatus status) {
                                super.onFailed(status);
                                SimpleProgressDialog.dismiss();
                                ToastUtil.show(R.string.net_error);
                            }
                        });
                break;
            case R.id.pwd_mask_eye:
                switchMaskEye(mEyeIV);
                break;
            // Clearing the text fires the watcher, which then hides this clear icon again.
            case R.id.deletepassword:
                psdET.setText("");
                break;
        }
    }
}
