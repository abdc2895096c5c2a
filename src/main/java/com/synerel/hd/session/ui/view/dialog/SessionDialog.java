/*
 * A login and registration dialog: it reads a user name and password, checks them, runs a captcha
 * step through NewFDSView, and then calls NewSessionController to log in (protectLogin) or
 * register, sending an MD5 hash of the password. Every server answer goes to vipAPICallback. It
 * either carries a token directly or starts a web security challenge, whose result comes back as a
 * ProtectLoginEvent over EventBus and is exchanged for a token. doLoginSuccess stores the token,
 * requests a union login, sets WebView cookies and dismisses the dialog. dismiss then reports to
 * the NewSessionCallback unless isSessionCallback was cleared by close, back or switching dialogs.
 * The factory methods set the content view and call the init methods in order; later code relies
 * on the view fields and mNewFDSView they fill.
 */
package com.synerel.hd.session.ui.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.utils.JsonUtils;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.session.controller.NewSessionCallback;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.session.model.Event.ProtectLoginEvent;
import com.synerel.hd.session.model.entity.NewUnionLoginEntity;
import com.synerel.hd.session.model.entity.NewUserEntity;
import com.synerel.hd.session.model.entity.ProtectLoginEntity;
import com.synerel.hd.session.model.response.UserResult;
import com.synerel.hd.session.ui.view.FindPwdActivity;
import com.synerel.hd.session.ui.view.NewFDSView;
import com.synerel.hd.thirdlogin.model.controller.ThirdLoginController;
import com.synerel.hd.usercenter.controller.UserCenterController;
import com.synerel.hd.usercenter.model.UserAccountInfo;
import com.synerel.hd.wallet.ui.BaseInputDialog;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class SessionDialog extends BaseInputDialog implements View.OnClickListener {

    /**
     * Passed as the first argument of the session callback, and checked in doLoginSuccess so that
     * only the login flow sends the login-success broadcast.
     */
    public static final int FROM_LOGIN_FLAG = 100;
    public static final int FROM_REGISTER_FLAG = 200;


    /**
     * 控制登录后回调
     */
    boolean isSessionCallback = true;//登录回调标志
    /**
     * Set to true after a WeChat login or a successful union login, and passed on to the session
     * callback from dismiss.
     */
    boolean isUnionLogin = false;//判断是否旧版独立登录，还是新版的联合登录，登录完之后需要判断

    /**
     * Static, so it holds the flag of the most recent createLoginDialog or createRegisterDialog
     * call rather than a value owned by this instance.
     */
    private static int mFrom;
    /**
     * Starts empty and is set in goToProtectQuestions; onEvent only acts on an event whose
     * challenge ID equals this one, so a result for a different challenge is ignored.
     */
    private String challengeId = "";

    /**
     * Login or regist
     */
    ImageView close_dialog;
    ImageView username_clear, password_clear;
    EditText username, password;
    View third_login_layout;
    ImageView login_wx_image;
    View dosession_btn;

    /**
     * FDS controller view
     */
    NewFDSView mNewFDSView;
    View fds_layout_frame;

    /**
     * Register view
     */
    View login_start;
    View register_start;
    NewFDSView.FDSCheckFlowListener mFDSCheckFlowListener;
    TextView session_dialog_title_text;

    /**
     * Login data
     */
    protected String mUserName;
    protected String mUserPassword;

    /**
     * Called at most from dismiss, and only while isSessionCallback is true and this is non-null.
     */
    NewSessionCallback mNewSessionCallback;
    private Context context;

    /**
     * CP statics
     */
    CpEvent cp_do_session;
    /**
     * Holds the challenge response between goToProtectQuestions and onEvent, which needs its
     * challengeId and processId for the token exchange; it is cleared when a response needs no
     * challenge.
     */
    private ProtectLoginEntity mProtectLoginEntity;


    /**
     * Constructor method
     */
    public SessionDialog(Context context, int theme, NewSessionCallback newSessionCallback) {
        // The constructor inflates nothing, so every view field stays null until setContentView
        // and the init methods have run.
        super(context, theme);
        this.context = context;
        mNewSessionCallback = newSessionCallback;
    }

    /**
     * Outside-touch cancel is turned off, so the dialog can only end through the close button,
     * back, a dialog switch or a login result.
     */
    private static SessionDialog createSessionDialog(Context context, NewSessionCallback newSessionCallback) {
        SessionDialog sessionDialog;
        sessionDialog = new SessionDialog(context, R.style.SessionDialogTheme, newSessionCallback);
        sessionDialog.setCanceledOnTouchOutside(false);
        return sessionDialog;
    }

    /**
     * 创建登录界面弹窗
     */
    public static SessionDialog createLoginDialog(Context context, NewSessionCallback newSessionCallback) {
        // Set before the dialog is built so that doLoginSuccess and dismiss see the login flag.
        mFrom = FROM_LOGIN_FLAG;
        SessionDialog sessionDialog = createSessionDialog(context, newSessionCallback);
        sessionDialog.setContentView(R.layout.login_dialog);
        // initCommonView must run first, because initLoginView uses session_dialog_title_text and
        // fds_layout_frame, and initMaskEye uses the password field.
        sessionDialog.initCommonView();
        sessionDialog.initLoginView();
        sessionDialog.initMaskEye();
        return sessionDialog;
    }

    /**
     * Create a regist dialog with regist form when user click regist start
     */
    public static SessionDialog createRegisterDialog(Context context, NewSessionCallback newSessionCallback) {
        mFrom = FROM_REGISTER_FLAG;
        // RegistDialog is built directly instead of through createSessionDialog, so the
        // outside-touch setting is repeated on the next line.
        SessionDialog sessionDialog = new RegistDialog(context, R.style.SessionDialogTheme, newSessionCallback);
        sessionDialog.setCanceledOnTouchOutside(false);
        sessionDialog.setContentView(R.layout.register_dialog_ex);
        sessionDialog.initCommonView();
        sessionDialog.initRegisterView();
        return sessionDialog;
    }

    @Deprecated
    public static SessionDialog createFindPasswordDialog(Context context, NewSessionCallback newSessionCallback) {
        SessionDialog sessionDialog = createSessionDialog(context, newSessionCallback);
        return sessionDialog;
    }

    @Override
    public void onClick(View v) {
        // Picks the action by the id of the clicked view; ids that match no branch do nothing.
        int i = v.getId();
        if (i == R.id.close_dialog) {
            // Clearing the flag before closing stops dismiss from invoking the session callback.
            isSessionCallback = false;
            closeDialog();
        } else if (i == R.id.username_clear) {
            username.setText("");
        } else if (i == R.id.password_clear) {
            password.setText("");
        } else if (i == R.id.dosession_btn) {
            doSession();
        } else if (i == R.id.register_start) {
            // The flag is cleared so this dialog's dismiss does not report; the new dialog
            // receives the same callback and sets mFrom itself. getContext() is used because
            // dismiss sets the context field to null.
            isSessionCallback = false;
            dismiss();
            SessionDialog.createRegisterDialog(getContext(), mNewSessionCallback).show();
        } else if (i == R.id.login_start) {
            isSessionCallback = false;
            dismiss();
            SessionDialog.createLoginDialog(getContext(), mNewSessionCallback).show();
        } else if (i == R.id.findpassword_start) {
            isSessionCallback = false;
            dismiss();
            // getContext() still works here after dismiss, unlike the context field.
            FindPwdActivity.findPwd(getContext());
        } else if (i == R.id.login_wx_image) {
            // Reporting stays off while the WeChat flow runs. It is set back to true only on
            // success, so that the dismiss below reports with isUnionLogin set.
            isSessionCallback = false;
            SimpleProgressDialog.show(context);
            ArrayMap<String, String> cparams = new ArrayMap<>(1);
            cparams.put("unilog_type", "wx");
            String cprop = JsonUtils.parseObj2Json(cparams);
            CpEvent.trig("active_union_login_choose", cprop);

            // 11: WeChat login
            ThirdLoginController.getInstance().startThirdLogin(context, 11, new ThirdLoginController.ThirdLoginCallBack() {
                @Override
                public void callback(boolean isLogin) {
                    if (isLogin) {
                        // Fetches the account name asynchronously; userInfoCallback writes it, and
                        // that may finish after this dialog has been dismissed.
                        UserCenterController.getInstance().getUserAccountInfo(userInfoCallback);
                        ToastUtil.show("登录成功");
                        isSessionCallback = true;
                        isUnionLogin = true;
                        dismiss();
                    }
                    // The progress dialog is hidden whether or not the third-party login
                    // succeeded.
                    SimpleProgressDialog.dismiss();
                }
            });
        }
    }


    @Override
    public void onBackPressed() {
        // Pressing back closes the dialog without reporting to the session callback.
        isSessionCallback = false;
        super.onBackPressed();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Passes whatever access token NewUserEntityKeeper holds at this moment; on the password
        // path, doLoginSuccess wrote it before the union-login request.
        if (isSessionCallback && mNewSessionCallback != null)
            mNewSessionCallback.callback(mFrom, isUnionLogin, NewUserEntityKeeper.readAccessToken());

        // Releases the context field once the dialog is gone; code that runs after dismissal goes
        // through getContext() instead.
        context = null;
    }

    protected void initCommonView() {
        session_dialog_title_text = (TextView) findViewById(R.id.session_dialog_title_text);
        close_dialog = (ImageView) findViewById(R.id.close_dialog);
        username_clear = (ImageView) findViewById(R.id.username_clear);
        password_clear = (ImageView) findViewById(R.id.password_clear);
        login_wx_image = (ImageView) findViewById(R.id.login_wx_image);
        third_login_layout = findViewById(R.id.third_login_layout);
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        fds_layout_frame = findViewById(R.id.fds_layout_frame);
        dosession_btn = findViewById(R.id.dosession_btn);

        close_dialog.setOnClickListener(this);
        username_clear.setOnClickListener(this);
        password_clear.setOnClickListener(this);
        login_wx_image.setOnClickListener(this);
        dosession_btn.setOnClickListener(this);

        // Each watcher shows its clear icon only while the field has text.
        username.addTextChangedListener(new ClearTextWatcher(username_clear));
        password.addTextChangedListener(new ClearTextWatcher(password_clear));
        // The keyboard's send action on the password field starts the same path as the submit
        // button; returning true consumes the action, and any other action falls through.
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (v.getId() == R.id.password) {
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        doSession();
                        return true;
                    }
                }
                return false;
            }
        });

        // Handed to requestSid. show hides the progress dialog, next continues with the request
        // that matches the check type, and onFailed logs the failure and shows a tip.
        mFDSCheckFlowListener = new NewFDSView.FDSCheckFlowListener() {
            @Override
            public void show() {
                SimpleProgressDialog.dismiss();
            }

            @Override
            public void next() {
                // The check type is compared with the same LOGIN and REGISTER strings this dialog
                // passes to the NewFDSView constructor.
                if (mNewFDSView.getCheckType().equals("LOGIN")) {
                    requestLogin();
                } else if (mNewFDSView.getCheckType().equals("REGISTER")) {
                    requestRegister();
                }
            }

            @Override
            public void onFailed() {
                cpLoginFailed("网络问题");
                if (mNewFDSView.getCheckType().equals("LOGIN")) {
                    showTipsDialog("网络问题，登录失败，请重新再试！");
                } else if (mNewFDSView.getCheckType().equals("REGISTER")) {
                    showTipsDialog("网络问题，注册失败，请重新再试！");
                }
            }
        };

        // The third-party login area is made visible only when Utils.isWXExist reports true;
        // otherwise it keeps the visibility set in the layout.
        if (Utils.isWXExist(context)) {
            third_login_layout.setVisibility(View.VISIBLE);
        }

    }

    private void initMaskEye() {
        final ImageView mask = (ImageView) findViewById(R.id.pwd_mask_eye);
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMaskEye(password, mask);
            }
        });
    }

    public static void switchMaskEye(EditText pwd, ImageView mask) {
        int variation = pwd.getInputType();
        // Masked counts as on only when the input type equals exactly text class plus password
        // variation; any other combination is treated as plain text and switches to masked.
        boolean show = variation == (EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD) ? true : false;
        if (show) {
            pwd.setInputType(InputType.TYPE_CLASS_TEXT);
            // Moves the cursor to the end after the input type changes.
            pwd.setSelection(pwd.length());
            mask.setImageResource(R.drawable.icon_pwd_plain);
        } else {
            pwd.setInputType(InputType.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
            pwd.setSelection(pwd.length());
            mask.setImageResource(R.drawable.icon_pwd_cipher);
        }
    }

    protected void initLoginView() {
        // The LOGIN check type routes doSession and the captcha listener to the login request.
        mNewFDSView = new NewFDSView("LOGIN", getContext(), fds_layout_frame);
        register_start = findViewById(R.id.register_start);
        session_dialog_title_text.setText("登录");
        register_start.setOnClickListener(this);
        findViewById(R.id.findpassword_start).setOnClickListener(this);

        //获取上次填写的手机和邮箱
        String user = NewUserEntityKeeper.readUserNameWithLoginShow();
        if (!TextUtils.isEmpty(user)) {
            username.setText(user);
            // When a saved name fills the first field, focus goes straight to the password field.
            password.requestFocus();

        }

        CpPage page = new CpPage("page_login");
        CpPage.enter(page);
    }

    protected void initRegisterView() {
        mNewFDSView = new NewFDSView("REGISTER", getContext(), fds_layout_frame);
        login_start = findViewById(R.id.login_start);
        session_dialog_title_text.setText("注册");
        login_start.setOnClickListener(this);

        CpPage page = new CpPage("page_register");
        CpPage.enter(page);
    }

    protected void closeDialog() {
        dismiss();
    }

    protected void doSession() {
        // Both values are trimmed, so leading or trailing spaces in the password are dropped
        // before it is hashed.
        mUserName = username.getText().toString().trim();
        mUserPassword = password.getText().toString().trim();

        // Each attempt starts a new statistics event; cpLoginFailed or cpLoginSuccess closes it
        // later.
        if (mNewFDSView.getCheckType().equals("LOGIN")) {
            cp_do_session = new CpEvent("active_login");
            CpEvent.start(cp_do_session);
            CpEvent.property(cp_do_session, mUserName);
            startLoginProcess();
        } else if (mNewFDSView.getCheckType().equals("REGISTER")) {
            cp_do_session = new CpEvent("active_register");
            CpEvent.start(cp_do_session);
            CpEvent.property(cp_do_session, mUserName);
            startRegistProcess();
        }
    }

    protected void startLoginProcess() {
        // Three cases. If the captcha view is closed, a session id is requested and the listener's
        // next continues the flow. If it is open with an id but no code typed, a tip is shown. If
        // it is open without an id, the user is asked to refresh.
        if (validateLogin(mUserName, mUserPassword)) {
            if (mNewFDSView.isOpen()) {
                if (!TextUtils.isEmpty(mNewFDSView.getSessionId())) {
                    if (TextUtils.isEmpty(mNewFDSView.getCaptchaCode())) {
                        showTipsDialog(getContext().getString(R.string.session_fds_input_captcha_tips));
                        cpLoginFailed("请输入验证码");
                    } else {
                        SimpleProgressDialog.show(getContext());
                        requestLogin();
                    }
                } else {
                    showTipsDialog("请刷新验证码！");
                    cpLoginFailed("请刷新验证码！");
                }
            } else {
                // The progress dialog stays up until the captcha listener hides it or the request
                // finishes.
                SimpleProgressDialog.show(getContext());
                mNewFDSView.requestSid(mFDSCheckFlowListener);
            }
        }
    }

    /**
     * Mirrors startLoginProcess, with the register check and request.
     */
    protected void startRegistProcess() {
        if (validateRegister(mUserName, mUserPassword)) {
            if (mNewFDSView.isOpen()) {
                if (!TextUtils.isEmpty(mNewFDSView.getSessionId())) {
                    if (TextUtils.isEmpty(mNewFDSView.getCaptchaCode())) {
                        showTipsDialog(getContext().getString(R.string.session_fds_input_captcha_tips));
                        cpLoginFailed("请输入验证码");
                    } else {
                        SimpleProgressDialog.show(getContext());
                        requestRegister();
                    }
                } else {
                    showTipsDialog("请刷新验证码！");
                    cpLoginFailed("请刷新验证码！");
                }
            } else {
                SimpleProgressDialog.show(getContext());
                mNewFDSView.requestSid(mFDSCheckFlowListener);
            }
        }
    }

    protected void requestLogin() {
        MyLog.debug(getClass(), "挑战开关打开~ 进入登录保护接口请求流程");
        // The password is sent as the MD5 sum of the trimmed text's bytes in the platform default
        // charset.
        NewSessionController.getInstance().protectLogin(mUserName, Md5Util.makeMd5Sum(mUserPassword.getBytes()), mNewFDSView.getSessionId(), mNewFDSView.getCaptchaCode(), vipAPICallback);
    }

    protected void requestRegister() {
        // The password is hashed the same way as in requestLogin, so both requests send the same
        // form.
        NewSessionController.getInstance().register(mUserName, Md5Util.makeMd5Sum(mUserPassword.getBytes()), mNewFDSView.getSessionId(), mNewFDSView.getCaptchaCode(), vipAPICallback);
    }

    protected boolean validateLogin(String username, String password) {
        // Login only checks that both fields are non-empty; each failure shows a tip and closes
        // the statistics event.
        if (TextUtils.isEmpty(username) && TextUtils.isEmpty(password)) {
            showTipsDialog("请输入账号和密码");
            cpLoginFailed("请输入账号");
            return false;
        } else if (TextUtils.isEmpty(username)) {
            showTipsDialog("请输入账号");
            cpLoginFailed("请输入账号");
            return false;
        } else if (TextUtils.isEmpty(password)) {
            showTipsDialog("请输入密码");
            cpLoginFailed("请输入密码");
            return false;
        } else {
            return true;
        }
    }

    protected boolean validateRegister(String username, String password) {
        if (TextUtils.isEmpty(username) && TextUtils.isEmpty(password)) {
            showTipsDialog("请输入账号和密码");
            cpLoginFailed("请输入手机号或邮箱");
            return false;
        } else if (TextUtils.isEmpty(username)) {
            showTipsDialog("请输入账号");
            cpLoginFailed("请输入手机号或邮箱");
            return false;
        } else if (!Utils.isCellphone(username)) {
            showTipsDialog("请输入正确的手机号");
            cpLoginFailed("请输入正确的手机或邮箱账号");
            return false;
        } else if (TextUtils.isEmpty(password)) {
            showTipsDialog("请输入密码");
            cpLoginFailed("请输入密码");
            return false;
        } else if (password.length() < 6 || password.length() > 20) {
            showTipsDialog("请输入6到20位的密码");
            cpLoginFailed("密码必须为6-20位字母与数字组合");
            return false;
        } else if (!Utils.isNumOrLetter(password)) {
            showTipsDialog("请输入6-20位字母或数字组合");
            cpLoginFailed("密码必须为6-20位字母与数字组合");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shared by login, registration and exchangeToken, and picks its handling by the runtime type
     * of the result.
     */
    VipAPICallback vipAPICallback = new VipAPICallback() {
        @Override
        public void onSuccess(Object obj) {
            if (obj instanceof NewUserEntity) {
                doLoginSuccess((NewUserEntity) obj);
            } else if (obj instanceof ProtectLoginEntity) {
                MyLog.debug(getClass(), "挑战接口回调~");
                ProtectLoginEntity protectLoginResult = (ProtectLoginEntity) obj;
                // A securityFlag of "0" means no challenge: the token fields are copied into a
                // NewUserEntity and login finishes at once.
                if (TextUtils.equals("0", protectLoginResult.securityFlag)) {//无需挑战
                    NewUserEntity newUserEntity = new NewUserEntity();
                    newUserEntity.tokenId = protectLoginResult.tokenId;
                    newUserEntity.tokenSecret = protectLoginResult.tokenSecret;
                    newUserEntity.userId = protectLoginResult.userId;
                    doLoginSuccess(newUserEntity);
                    MyLog.debug(getClass(), "挑战接口回调~ 不需要挑战");
                    mProtectLoginEntity = null;
                } else {
                    MyLog.debug(getClass(), "挑战接口回调~ 进入挑战");
                    SimpleProgressDialog.dismiss();
                    // The response is kept so onEvent can exchange the challenge token once the
                    // web challenge reports back.
                    goToProtectQuestions(protectLoginResult);
                    mProtectLoginEntity = protectLoginResult;
                }
            } else if (obj instanceof UserResult) {
                UserResult result = (UserResult) obj;
                NewUserEntity newUserEntity = new NewUserEntity();
                newUserEntity.tokenId = result.getTokenId();
                newUserEntity.tokenSecret = result.getTokenSecret();
                newUserEntity.userId = result.getUserid();
                doLoginSuccess(newUserEntity);
            }
        }

        @Override
        public void onFailed(AjaxStatus status) {
            SimpleProgressDialog.dismiss();
            showTipsDialog(status.getMessage());
            // When the captcha view is open it is refreshed, so the next attempt uses a new
            // captcha.
            if (mNewFDSView != null && mNewFDSView.isOpen()) {
                mNewFDSView.refresh();
            }
            cpLoginFailed(status.getMessage());
        }
    };

    VipAPICallback userInfoCallback = new VipAPICallback() {
        @Override
        public void onSuccess(Object obj) {
            super.onSuccess(obj);
            // The result is cast straight to UserAccountInfo.
            UserAccountInfo bean = (UserAccountInfo) obj;
            String name = bean.getUserName();
            // An empty account name is replaced by a string resource before it is stored.
            if (TextUtils.isEmpty(name))
                name = VipHDApplication.getInstance().getString(R.string.vip_member);
            NewUserEntityKeeper.writeUserName(name);
        }

        @Override
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);
        }
    };

    void doLoginSuccess(NewUserEntity newUserEntity) {
        // The stored user name is the one typed into the dialog, not one taken from the server
        // response.
        newUserEntity.userName = mUserName;
        newUserEntity.saveTime = System.currentTimeMillis();
        NewUserEntityKeeper.writeAccessToken(newUserEntity);
        // Only the login flow sends this broadcast; registration stores the token without it.
        if (mFrom == FROM_LOGIN_FLAG) {
            LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_SUCCESS);
        }
        // The union login runs after the token is written. On success it stores the entity and
        // sets cookies; on failure the dialog still dismisses, and with isSessionCallback still
        // true the callback runs with isUnionLogin false.
        NewSessionController.getInstance().unionLogin(new VipAPICallback() {
            @Override
            public void onSuccess(Object obj) {
                isUnionLogin = true;
                NewUnionLoginEntity newUnionLoginEntity = (NewUnionLoginEntity) obj;
                NewUserEntityKeeper.writeUnionLoginEntity(newUnionLoginEntity);
                setLoginCookies(newUnionLoginEntity.values);
                // Attaches the union-login entity to the token object returned by readAccessToken.
                NewUserEntityKeeper.readAccessToken().newUnionLoginEntity = newUnionLoginEntity;
                SimpleProgressDialog.dismiss();
                dismiss();
                cpLoginSuccess();
            }

            @Override
            public void onFailed(AjaxStatus status) {
                SimpleProgressDialog.dismiss();
                dismiss();
                CpEvent.status(cp_do_session, false);
                CpEvent.end(cp_do_session);
            }
        });
    }

    /**
     * 去往安全挑战界面
     */
    private void goToProtectQuestions(ProtectLoginEntity protectLoginResult) {
        // Appends the query with "&" when the URL already has "?", otherwise with "?"; for example
        // "/c?x=1" becomes "/c?x=1&challengeId=ID&sign=S".
        String url = protectLoginResult.challengeUrl + (protectLoginResult.challengeUrl.contains("?") ? "&" : "?") + "challengeId=" + protectLoginResult.challengeId + "&sign=" + protectLoginResult.challengeSign;
        challengeId = protectLoginResult.challengeId;//赋值挑战ID，避免ID错乱问题
        // Opens the challenge in a web view; its outcome returns through EventBus to onEvent.
        UserCenterController.getInstance().jumpToWebViewActivity(getContext(), url, "安全校验", "challenge");
    }


    /**
     * Shows or hides the given clear view as the text changes; only afterTextChanged does
     * anything.
     */
    public static class ClearTextWatcher implements TextWatcher {
        View clear;

        public ClearTextWatcher(View clear) {
            this.clear = clear;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            clearBtnStatus(s, clear);
        }
    }

    public static void clearBtnStatus(Editable s, View v) {
        // TextUtils.isEmpty is true for null or zero length, and either case hides the view.
        if (TextUtils.isEmpty(s)) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置登录cookies
     */
    private void setLoginCookies(Map<String, String> map) {
        // createInstance must run before CookieSyncManager.getInstance, which the sync below
        // calls.
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Existing session cookies are removed first, so they do not mix with the new login
        // cookies.
        cookieManager.removeSessionCookie();//移除当前的会话信息
        final String mDomain = ".shop.example";
        // Each map entry becomes one "key=value" cookie on the fixed domain.
        for (String key : map.keySet()) {
            String value = map.get(key);
            cookieManager.setCookie(mDomain, key + "=" + value);
        }
        // Flushes the cookies so web views pick them up.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Show tips dialog with tips text
     */
    protected void showTipsDialog(String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The tip cannot be cancelled by touching outside or pressing back; the button only closes
        // it.
        builder.setMessage(text).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        }).create().show();
    }


    /**
     * CP Statics Methods
     */

    protected void cpLoginSuccess() {
        // Ends the statistics event that doSession started, marked as a success.
        CpEvent.status(cp_do_session, true);
        CpEvent.end(cp_do_session);
    }

    protected void cpLoginFailed(String desc) {
        CpEvent.status(cp_do_session, false);
        CpEvent.describe(cp_do_session, desc);
        CpEvent.end(cp_do_session);
    }


    /**
     * Acts only when a challenge is pending, the event's challenge ID and token are present, and
     * the ID matches the one this dialog opened; the exchanged token then goes to vipAPICallback.
     */
    public void onEvent(ProtectLoginEvent event) {
        if (mProtectLoginEntity != null && Utils.notNull(event.challengeId) &&
                challengeId.equals(event.challengeId) && Utils.notNull(event.challengeToken)) {
            NewSessionController.getInstance().exchangeToken(mProtectLoginEntity.challengeId, event.challengeToken, mProtectLoginEntity.processId, vipAPICallback);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The dialog receives events only while attached; it unregisters on detach so the bus
        // drops its reference.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

}
