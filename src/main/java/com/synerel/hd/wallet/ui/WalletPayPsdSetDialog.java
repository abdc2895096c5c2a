/*
 * Runs a dialog that sets the wallet payment password after SMS verification: on creation it
 * builds the views, asks for an SMS code for the bound phone at once, and records a page
 * statistic. Submitting goes through checkSMS, saveNewPassword and checkPsdFormatter.
 * resetPassWord and resetPassword then send the code, the MD5 digest of the new password and the
 * login password from construction to WalletController. A modal SimpleProgressDialog covers each
 * network call. A successful reset broadcasts ACTION_PAY_PSD_CHANGED, notifies the
 * payPasswordSetListener and dismisses the dialog, while the get-code button and the countdown
 * view swap visibility as a code is sent and the countdown ends.
 */
package com.synerel.hd.wallet.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.constants.ActionConstants;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.StringHelper;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.payment.ui.SecondTimeTickerView;
import com.synerel.hd.wallet.controller.WalletController;
import com.synerel.hd.wallet.manager.WalletManager;
import com.synerel.hd.wallet.model.VerifyCodeResult;
import com.synerel.hd.wallet.model.WalletGetPublicKeySaltResult;
import com.synerel.hd.wallet.model.WalletResetPsdResult;
import com.synerel.hd.wallet.model.interfaces.backListener;
import com.synerel.hd.wallet.model.interfaces.payPasswordSetListener;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.secure.encode.MD5;
import com.synerel.sdk.statistics.CpPage;

/**
 *
 * @desc : 设置钱包支付密码对话框
 *
 */
public class WalletPayPsdSetDialog extends BaseInputDialog implements
        View.OnClickListener {

    private final static String TAG = WalletPayPsdSetDialog.class
            .getSimpleName();
    public final static String SET_PAY = "set_pay";
    public final static String MODIFY_PAY = "modify_pay";
    private final static String ACTIVE_CODE_VERIFYCODE = "wallet_forget_pass_verifycode";

    /**
     * Empty by default, so initView keeps the layout's own title text unless a constructor
     * supplies one.
     */
    private String title = "";

    private TextView mTitleTV = null;
    private TextView mPhoneNumTV = null;

    private EditText mVerCodeET = null;
    private Button mGetCodeBtn = null;
    private SecondTimeTickerView mCountDownTV = null;

    private EditText mPsd1ET = null;
    private EditText mPsd2ET = null;
    private Button mSubmitBtn = null;

    private ImageView mDelPsdBtn = null;
    private ImageView mDelRePsdBtn = null;
    private ImageView mCloseIV = null;

    // 密码为MD5加密
    private static final String PASSMODE_MD5 = "2";
    /**
     * Host activity, used for the progress dialog and for string resource lookups inside the
     * callbacks.
     */
    private Activity context;
    private payPasswordSetListener listener;
    /**
     * Optional; when null, initView hides the back button and the back case in onClick only
     * dismisses.
     */
    private backListener backlistener;
    private ImageView mBackIV = null;
    /**
     * Gate read by resetPassWord: the reset request is sent only while this is false, and nothing
     * in this class sets it.
     */
    boolean isUseCtrl = false;
    /**
     * Login password given at construction and passed unchanged, not hashed here, as newLoginPsd
     * with the reset request.
     */
    private String loginPass;
    /**
     * Purpose recorded by statics; when null, no page statistic is recorded.
     */
    private String page_name = null;

    /**
     * The four constructors differ only in whether a title and a backListener are given; anything
     * omitted keeps its default of an empty title or a null back listener.
     */
    public WalletPayPsdSetDialog(Activity context, String page_from, String loginPass, payPasswordSetListener listener) {
        super(context, R.style.dialog_input);
        this.context = context;
        this.page_name = page_from;
        this.loginPass = loginPass;
        this.listener = listener;
    }

    public WalletPayPsdSetDialog(Activity context, String page_from, String loginPass, payPasswordSetListener listener, backListener backlistener) {
        super(context, R.style.dialog_input);
        this.context = context;
        this.page_name = page_from;
        this.loginPass = loginPass;
        this.listener = listener;
        this.backlistener = backlistener;
    }

    public WalletPayPsdSetDialog(Activity context, String page_from, String title, String loginPass, payPasswordSetListener listener) {
        super(context, R.style.dialog_input);
        this.context = context;
        this.page_name = page_from;
        this.title = title;
        this.loginPass = loginPass;
        this.listener = listener;
    }

    public WalletPayPsdSetDialog(Activity context, String page_from, String title, String loginPass, payPasswordSetListener listener, backListener backlistener) {

        super(context, R.style.dialog_input);
        this.context = context;
        this.page_name = page_from;
        this.title = title;
        this.loginPass = loginPass;
        this.listener = listener;
        this.backlistener = backlistener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wallet_pay_psd_set_layout);

        // Order matters: initData uses mCountDownTV, mPhoneNumTV and, through getSMSCode,
        // mGetCodeBtn, all of which initView must look up first.
        initView();
        initData();
        statics();
    }

    private void statics() {
        if (page_name != null) {
            CpPage page = new CpPage("page_te_set_paypwd");
            // The purpose is concatenated into JSON object text, so a page_name of forget gives
            // {"purpose":"forget"}.
            CpPage.property(page, "{\"purpose\":\"" + page_name + "\"}");
            CpPage.enter(page);
        }
    }

    private void initView() {
        mTitleTV = (TextView) findViewById(R.id.pay_psdset_title);
        if (!TextUtils.isEmpty(title)) {
            mTitleTV.setText(title);
        }
        mPhoneNumTV = (TextView) findViewById(R.id.wallet_phone_num);

        mVerCodeET = (EditText) findViewById(R.id.wallet_verifyCode);
        mGetCodeBtn = (Button) findViewById(R.id.wallet_get_verifyCode);
        mCountDownTV = (SecondTimeTickerView) findViewById(R.id.countdown_tv);

        mPsd1ET = (EditText) findViewById(R.id.wallet_password_one);
        mPsd2ET = (EditText) findViewById(R.id.wallet_password_two);
        mSubmitBtn = (Button) findViewById(R.id.wallet_password_submit);

        mDelPsdBtn = (ImageView) findViewById(R.id.deletepassword);
        mDelRePsdBtn = (ImageView) findViewById(R.id.deleteRepassword);
        mCloseIV = (ImageView) findViewById(R.id.close_dialog_iv);
        mBackIV = (ImageView) findViewById(R.id.back_btn);
        // The back arrow is offered only when there is a listener to tell about it.
        if (backlistener != null) {
            mBackIV.setVisibility(View.VISIBLE);
        } else {
            mBackIV.setVisibility(View.GONE);
        }

        mDelPsdBtn.setOnClickListener(this);
        mDelRePsdBtn.setOnClickListener(this);
        mGetCodeBtn.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        mCloseIV.setOnClickListener(this);
        mBackIV.setOnClickListener(this);

        // 密码一
        mPsd1ET.addTextChangedListener(new TextWatcher() {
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
                String str = mPsd1ET.getText().toString();
                if (!TextUtils.isEmpty(str)) {
                    mDelPsdBtn.setVisibility(View.VISIBLE);
                } else {
                    mDelPsdBtn.setVisibility(View.GONE);
                }
            }
        });
        // 密码二
        mPsd2ET.addTextChangedListener(new TextWatcher() {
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
                String str = mPsd2ET.getText().toString();
                if (!TextUtils.isEmpty(str)) {
                    mDelRePsdBtn.setVisibility(View.VISIBLE);
                } else {
                    mDelRePsdBtn.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initData() {
        mCountDownTV.setTICK_FORMAT(context
                .getString(R.string.wallet_getcheck_code_countdown));
        // When the countdown ends, the get-code button returns and the countdown hides, allowing
        // another request.
        mCountDownTV.setOnTimerListener(new SecondTimeTickerView.TimerListener() {
            @Override
            public void onFinish() {
                mGetCodeBtn.setVisibility(View.VISIBLE);
                mCountDownTV.setVisibility(View.INVISIBLE);
            }
        });
        // Hidden until an SMS request succeeds; INVISIBLE rather than GONE keeps its space in the
        // layout.
        mCountDownTV.setVisibility(View.INVISIBLE);
        mPhoneNumTV.setText(StringHelper.replacePhoneStr(WalletManager
                .getInstance().getBindPhoneNum()));
        // The first code is requested as soon as the dialog opens, with no tap needed.
        getSMSCode();
    }

    /**
     * Rejects a code that is empty after trimming with a hint toast, then hands over to
     * saveNewPassword, which checks the code again itself.
     */
    private void checkSMS() {
        String code = mVerCodeET.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(context.getString(R.string.wallet_passnum_hint));
            return;
        } else {
            saveNewPassword();
        }
    }

    private void getSMSCode() {
        // Shown before the request and dismissed in both onSuccess and onFailed.
        SimpleProgressDialog.show(context);
        WalletController.getInstance().sendSMSBySetPayPsd(PASSMODE_MD5, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                SimpleProgressDialog.dismiss();
                VerifyCodeResult bean = (VerifyCodeResult) data;
                if (bean != null) {
                    // Only code "1" counts as sent: the countdown then replaces the get-code
                    // button. Any other code shows the server's msg and leaves the button visible.
                    if ("1".equals(bean.code)) {
                        mCountDownTV.setVisibility(View.VISIBLE);
                        mGetCodeBtn.setVisibility(View.GONE);
                        mCountDownTV.start(60L);
                    } else {
                        ToastUtil.show(bean.msg);
                    }
                } else {
                    // A null result is reported as a network error.
                    ToastUtil.show(R.string.net_error);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                SimpleProgressDialog.dismiss();
                ToastUtil.show(context.getString(R.string.wallet_verify_code_send_fail));
            }
        });
    }

    /**
     * Package-private, so WalletPayPsdSetDialogSmsCallback in this package also calls it. It
     * checks that the code is present, then runs checkPsdFormatter on the trimmed fields, and
     * sends the request only if both pass.
     */
    final void saveNewPassword() {

        String verCode = mVerCodeET.getText().toString().trim();
        if (TextUtils.isEmpty(verCode)) {
            ToastUtil.show(context.getString(R.string.wallet_passnum_hint));
            return;
        } else {
            String psd = mPsd1ET.getText().toString().trim();
            String psd2 = mPsd2ET.getText().toString().trim();
            if (checkPsdFormatter(psd, psd2)) {
                // This callback is reached only when resetPassword got a result with code 1.
                resetPassWord(context, verCode, PASSMODE_MD5, psd, getLoginPass(), new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        // Broadcast first, then the listener, then dismiss, so other screens learn
                        // of the new password even when no listener was given.
                        LocalBroadcasts.sendLocalBroadcast(ActionConstants.ACTION_PAY_PSD_CHANGED);
                        if (listener != null) {
                            listener.onSetted();

                        }
                        dismiss();
                    }

                    @Override
                    public void onFailed(AjaxStatus status) {
                        // Failure leaves the dialog open for another try; resetPassword has
                        // already shown the error toast.
                        super.onFailed(status);
                    }
                });
            }
        }
    }

    private void resetPassWord(Activity context, String verCode, String encodetype, String newPsd, String newLoginPsd, VipAPICallback callback) {
        if (!isUseCtrl) {
            resetPassword(context, verCode, encodetype, newPsd, newLoginPsd, callback);
        }
    }

    private void resetPassword(Activity context, String verCode, String encodetype, String newPsd, String newLoginPsd, VipAPICallback callback) {
        SimpleProgressDialog.show(context);
        // Only the new payment password is hashed here, with MD5.digest2Str; the verification code
        // and the login password are sent as given.
        WalletController.getInstance().resetWalletPassWord(verCode, encodetype, MD5.digest2Str(newPsd), newLoginPsd, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                SimpleProgressDialog.dismiss();
                WalletResetPsdResult bean = (WalletResetPsdResult) data;
                if (bean == null) {
                    // A null result goes through this callback's own onFailed, so it gets the
                    // net_error toast and the outer callback's onFailed is called with a null
                    // status.
                    onFailed(null);
                } else {
                    // Any code other than 1 shows the server message without calling the outer
                    // callback, so the dialog stays open.
                    if (bean.code == 1) {
                        ToastUtil.show("密码修改成功");
                        if (callback != null) {
                            callback.onSuccess(bean);
                        }
                    } else {
                        ToastUtil.show(bean.msg);
                    }
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                SimpleProgressDialog.dismiss();
                ToastUtil.show(R.string.net_error);
                if (callback != null) {
                    callback.onFailed(status);
                }
            }
        });
    }

    private String getLoginPass() {
        return loginPass;
    }

    /**
     * Passes the raw response on only when both the result and its data are present. Otherwise it
     * shows a retry toast and logs, and the callback is not called.
     */
    private void getPublicKey(final VipAPICallback callback) {
        WalletController.getInstance().getPublicKeySalt(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                WalletGetPublicKeySaltResult bean = (WalletGetPublicKeySaltResult) data;
                if (bean == null || bean.data == null) {
                    ToastUtil.show("设置失败，请稍候重试");
                    Logs.d(TAG, "WalletGetPublicKeySaltResult onSuccess 解析错误了");
                } else {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                if (callback != null) {
                    callback.onFailed(status);
                }
            }
        });
    }

    /**
     * Returns true only when every check passes, stopping at the first failure with its own toast.
     * The length and character rules test only the first entry; the second only has to be
     * non-empty and equal to it. For example, abc12 fails the 6–20 length check, while abcd1234
     * against abcd1243 fails at the equality check if StringHelper accepts its characters.
     */
    private boolean checkPsdFormatter(String psd, String psd2) {
        boolean result = false;
        if (TextUtils.isEmpty(psd) || TextUtils.isEmpty(psd2)) {
            ToastUtil.show("请输入密码");
        } else if (psd.length() < 6 || psd.length() > 20) {
            ToastUtil.show("密码长度不符合规范，请修改");
        } else if (!(StringHelper.isNumLetterAndSpecail(psd))) {
            ToastUtil.show("密码格式为6-20位字符，含数字、字母");
        } else if (psd.indexOf(" ") != -1) {
            ToastUtil.show("密码不能包含空格，请重新设置");
        } else if (!psd.equals(psd2)) {
            ToastUtil.show("两次密码不一致，请重新设置");
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_dialog_iv:
                this.dismiss();
                break;
            case R.id.deletepassword:
                mPsd1ET.setText("");
                break;
            case R.id.wallet_get_verifyCode:
                getSMSCode();
                break;
            case R.id.deleteRepassword:
                mPsd2ET.setText("");
                break;
            // Dismisses first, then tells backlistener, which can then show whatever screen comes
            // before.
            case R.id.back_btn:
                dismiss();
                if (backlistener != null) {
                    backlistener.onBackClick();
                }
                break;
            // Submit starts the chain checkSMS, saveNewPassword, checkPsdFormatter and
            // resetPassWord.
            case R.id.wallet_password_submit:
                checkSMS();
                break;
            default:
                break;
        }
    }
}
