/*
 * Dialog that asks for the wallet payment password and hands its MD5 hash to the caller's
 * PayPassprotCallback. On open it shows a no-password tip from WalletManager's current state, then
 * refreshes the bind status and shows the tip again. The forget link refreshes the bind status
 * behind a progress dialog and starts a login-password check followed by the pay-password set
 * process. When no phone is bound, the bind-new-phone process runs first. The login check dialog
 * is held in a field so a back action from the set process can reopen it.
 */
package com.synerel.hd.payment.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.payment.model.interfaces.PayPassprotCallback;
import com.synerel.hd.wallet.controller.WalletController;
import com.synerel.hd.wallet.manager.WalletManager;
import com.synerel.hd.wallet.model.interfaces.backListener;
import com.synerel.hd.wallet.model.interfaces.changeBindPhoneListener;
import com.synerel.hd.wallet.model.interfaces.checkLoginPsdListener;
import com.synerel.hd.wallet.model.interfaces.payPasswordSetListener;
import com.synerel.hd.wallet.ui.BaseInputDialog;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.Md5Util;

public class WalletPsdInputDialog extends BaseInputDialog implements View.OnClickListener{

    private Activity context = null;
    private PayPassprotCallback callback = null;

    private EditText et = null;
    private TextView nosetPsdtip = null;
    private TextView forgetSec = null;
    private Button cancelBtn = null;
    private Button confirmBtn = null;
    /**
     * Kept so the back listener of the pay-password set process can show this same login check
     * dialog again.
     */
    private Dialog loginCheckDialog = null;


    public WalletPsdInputDialog(Activity context, PayPassprotCallback callback) {
        super(context, R.style.dialog_input);
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wallet_pay_password_input_layout);
        initView();
        initData();
    }

    private void initView()
    {
        et = (EditText)findViewById(R.id.password_input_et);
        nosetPsdtip = (TextView)findViewById(R.id.no_psd_tip_tv);
        forgetSec = (TextView)findViewById(R.id.forget_secret);
        confirmBtn = (Button)findViewById(R.id.confirm_btn)  ;
        cancelBtn = (Button)findViewById(R.id.cancel_btn);

        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        forgetSec.setOnClickListener(this);
    }

    private void initData()
    {
        disPlayPsdTip();
        // The tip is first drawn from the current state and redrawn only if the bind-status
        // request succeeds; a failed request leaves the first result on screen.
        WalletController.getInstance().getBindStatus(new VipAPICallback(){

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                disPlayPsdTip();

            }
        });
    }

    private void disPlayPsdTip()
    {
        if (WalletManager.getInstance().isPayPasswordSet())
        {
            // INVISIBLE rather than GONE keeps the tip's space in the layout.
            nosetPsdtip.setVisibility(View.INVISIBLE);
        }
        else
        {
            nosetPsdtip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.confirm_btn:
                String password = et.getText().toString().trim();
                // Empty input is refused only when a pay password exists; with none set, an empty
                // string is still hashed and passed on.
                if (WalletManager.getInstance().isPayPasswordSet() && TextUtils.isEmpty( password))
                {
                    ToastUtil.show("请输入支付密码");
                    break;
                }

                StringBuffer buffer = new StringBuffer();
                // The caller receives the MD5 sum of the trimmed text, not the plain password, and
                // the dialog closes after the callback returns.
                buffer.append(Md5Util.makeMd5Sum(new String(password).getBytes()));
                if (callback != null)
                {
                    callback.callback(buffer.toString());
                }
                this.dismiss();


                break;
            case R.id.forget_secret:
                enterForgetPsdProcess();
                break;
            case R.id.cancel_btn:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    private void enterForgetPsdProcess()
    {
        // The progress dialog is dismissed on both success and failure. Only success moves on to
        // modifyPayPassword, so a failed request ends the flow with no message.
        SimpleProgressDialog.show(context);
        WalletController.getInstance().getBindStatus(new VipAPICallback(){

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                SimpleProgressDialog.dismiss();
                modifyPayPassword();
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                SimpleProgressDialog.dismiss();
            }
        });
    }
    private void modifyPayPassword()
    {
        // A bound phone leads straight to the login-password check; otherwise the login check
        // opens only after onChanged reports a new phone.
        if (WalletManager.getInstance().isBindPhone())
        {
            loginCheckDialog = WalletController.getInstance().enterLoginPsdCheckProcess(context, "modify_pay", new checkLoginPsdListener() {
                @Override
                public void callback(String encryptionPassword) {
                    WalletController.getInstance().enterPayPasswordSetProcess(context, "modify_pay", encryptionPassword, new payPasswordSetListener(){

                        @Override
                        public void onSetted() {
                        }
                    }, new backListener(){

                        @Override
                        public void onBackClick() {
                            loginCheckDialog.show();
                        }
                    });
                }
            });
            // Shown right after creation; the set process starts only when the check's callback
            // delivers the encrypted login password.
            loginCheckDialog.show();
        }
        else
        {
            WalletController.getInstance().enterBindNewPhoneProcess(context, new changeBindPhoneListener() {
                @Override
                public void onChanged(String newPhone) {
                    loginCheckDialog = WalletController.getInstance().enterLoginPsdCheckProcess(context, "modify_pay", new checkLoginPsdListener() {
                        @Override
                        public void callback(String encryptionPassword) {
                            // This branch passes no back listener, unlike the bound-phone branch.
                            WalletController.getInstance().enterPayPasswordSetProcess(context, "modify_pay", encryptionPassword, new payPasswordSetListener() {
                                @Override
                                public void onSetted() {
                                }
                            });
                        }
                    });
                    loginCheckDialog.show();
                }
            });
        }
    }
}
