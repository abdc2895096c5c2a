/*
 * Shows the account login screen and sends a sign-in request once local checks pass. initView
 * binds the widgets, initListener wires the clicks, the clear buttons and the keyboard send
 * action, and initData fills in the stored user name and starts the first secure check through
 * mFDSView. A login attempt runs doLogin, then validateLogin, then
 * validateLoginUsernameAndPassword, then passes the mFDSView session-id and captcha gates before
 * requestLogin posts it through SessionController. On success the returned UserEntity is stored
 * and the screen closes; it also closes on a registration or other-login success broadcast, and it
 * reports 2000 to sessionCallback when destroyed.
 */
package com.synerel.sdk.session.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.session.R;
import com.synerel.sdk.session.common.utils.Md5Util;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.common.utils.Utils;
import com.synerel.sdk.session.common.views.FDSView;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

/**
 * 登录界面
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/** 用户名和密码都为空 **/
	public static final int				ERROR_USERNAME_PWD_EMPTY	= -6;
	/** 用户名为空 **/
	public static final int				ERROR_USERNAME_EMPTY		= -1;
	/** 密码为空 **/
	public static final int				ERROR_PASSWORD_EMPTY		= -2;
	/** 校验成功 **/
	public static final int				OK_VALIDATED				= 0;

	/**
	 * Trimmed input saved here by validateLogin; requestLogin reads these fields rather than the
	 * EditTexts, so validation has to run before every request.
	 */
	protected String					user_name;
	protected String					user_password;
	/**
	 * Taken from SessionCreator once, when the activity is constructed, and used for navigation,
	 * the login request and the call in onDestroy.
	 */
	protected SessionController			mSessionController			= SessionCreator.getSessionController();

	protected EditText					userName_ET;
	protected EditText					passWord_ET;
	protected View						userDelView;
	protected View						passwordDelView;
	protected CheckBox					autoLogin_CB;
	protected TextView					forgetPW_TV;
	protected View						login_BTN;
	protected View						register_BTN;
	protected View						weixinLogin_LL;
	/**
	 * Holds the secure-check state that doLogin tests and requestLogin sends: the session id, the
	 * captcha code and the need-check flag.
	 */
	protected FDSView					mFDSView;

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so coming back from the register or forgot-password screen
		// records another page entry.
		CpPage page = new CpPage(CpConfig.page_prefix + "login");
		CpPage.enter(page);
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.login_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		userName_ET = (EditText) findViewById(R.id.userName_ET);
		passWord_ET = (EditText) findViewById(R.id.passWord_ET);
		userDelView = findViewById(R.id.username_del);
		passwordDelView = findViewById(R.id.password_del);
		autoLogin_CB = (CheckBox) findViewById(R.id.autoLogin_CB);
		forgetPW_TV = (TextView) findViewById(R.id.forgetPW_TV);
		login_BTN = findViewById(R.id.login_BTN);
		register_BTN = findViewById(R.id.register_BTN);
		weixinLogin_LL = findViewById(R.id.weixinLogin_LL);
		mFDSView = new FDSView("LOGIN", this, findViewById(R.id.secure_check_layout));
	}

	@Override
	protected String[] provideBroadcastActions() {
		return new String[] { SessionActionConstants.SESSION_REGISTER_SUCCESS,
				SessionActionConstants.SESSION_OTHER_LOGIN_SUCCESS, SessionActionConstants.SESSION_WEIBO_LOGIN_SUCCESS,
				SessionActionConstants.SESSION_WEIXIN_LOGIN_SUCCESS };
	}

	@Override
	protected void onReceiveBroadcast(String action, Intent intent) {
		// Registration success and other-login success both close this screen; any other
		// subscribed action reaches no branch and leaves it open.
		if (SessionActionConstants.SESSION_REGISTER_SUCCESS.equals(action)) {
			finish();
		} else if (SessionActionConstants.SESSION_OTHER_LOGIN_SUCCESS.equals(action)) {
			finish();
		}
	}

	@Override
	protected void initListener() {
		userName_ET.setOnClickListener(this);
		passWord_ET.setOnClickListener(this);
		userDelView.setOnClickListener(this);
		passwordDelView.setOnClickListener(this);
		forgetPW_TV.setOnClickListener(this);
		login_BTN.setOnClickListener(this);
		register_BTN.setOnClickListener(this);
		weixinLogin_LL.setOnClickListener(this);

		userName_ET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Shows the clear button only while the field has text; the setText("") in onClick
			// also lands here and hides it again.
			@Override
			public void afterTextChanged(Editable s) {
				if ((s != null) && (s.length() > 0)) {
					userDelView.setVisibility(View.VISIBLE);
				} else {
					userDelView.setVisibility(View.GONE);
				}
			}
		});
		passWord_ET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if ((s != null) && (s.length() > 0)) {
					passwordDelView.setVisibility(View.VISIBLE);
				} else {
					passwordDelView.setVisibility(View.GONE);
				}
			}
		});
		// Lets the keyboard send key submit the form; returning true consumes that action, while
		// any other action id returns false so default handling goes on.
		passWord_ET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
				boolean isChanged = false;
				if ((v.getId() == R.id.passWord_ET) && (actionId == EditorInfo.IME_ACTION_SEND)) {
					doLogin();
					isChanged = true;
				}
				return isChanged;
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Fills in the user name from the stored entity; the password field is left empty.
		userName_ET.setText(UserEntityKeeper.readAccessToken().getUserName());
		// Starts the secure check on open so a session id can exist before doLogin tests for one.
		mFDSView.doSecureCheck();
	}

	@Override
	public void onClick(View v) {
		// Forgot-password, register and weixinLogin_LL hand navigation to SessionController
		// without finishing this screen.
		if (v.getId() == R.id.username_del) {
			userName_ET.setText("");
		} else if (v.getId() == R.id.password_del) {
			passWord_ET.setText("");
		} else if (v.getId() == R.id.forgetPW_TV) {
			mSessionController.startFindPassword(this);
		} else if (v.getId() == R.id.login_BTN) {
			doLogin();
		} else if (v.getId() == R.id.register_BTN) {
			mSessionController.startRegister(this);
		} else if (v.getId() == R.id.weixinLogin_LL) {
			mSessionController.startWeiXinLogin(this);
		}
	}

	@Override
	public void onLeftClicked() {
		// Hides the keyboard for both fields before closing, so it is not left open over the
		// previous screen.
		Utils.hideSoftInput(this, userName_ET, passWord_ET);
		finish();
	}

	protected void doLogin() {
		// Both values are trimmed, so leading or trailing spaces in a password are dropped before
		// validation and hashing.
		String username = userName_ET.getText().toString().trim();
		String password = passWord_ET.getText().toString().trim();

		if (validateLogin(username, password)) {
			// An empty session id means the secure check has no result yet, so the request is
			// blocked with a tip; with an id, a required captcha left empty blocks it as well.
			if (!TextUtils.isEmpty(mFDSView.getSessionId())) {
				if (mFDSView.isNeedCheck() && TextUtils.isEmpty(mFDSView.getCaptchaCode())) {
					Toast.makeText(getApplicationContext(), R.string.session_fds_input_captcha_tips, Toast.LENGTH_SHORT).show();
				} else {
					requestLogin();
				}
			} else {
				Toast.makeText(getApplicationContext(), R.string.session_fds_risk_parity_tips, Toast.LENGTH_SHORT).show();
			}
		}
	}

	protected void requestLogin() {
		SessionSupport.showProgress(this);
		// Sends the MD5 of the password bytes instead of the text, together with the current
		// session id and captcha code; user_name and user_password hold the values validateLogin
		// saved just before.
		mSessionController.login(user_name, Md5Util.makeMd5Sum(new String(user_password).getBytes()), mFDSView.getSessionId(), mFDSView.getCaptchaCode(),
				new VipAPICallback() {

					@Override
					public void onSuccess(Object dataObject) {
						SessionSupport.hideProgress(LoginActivity.this);
						UserEntity userEntity = (UserEntity) dataObject;
						// Stamps the entity before saving it: auto-login follows the checkbox,
						// type is 2000, the same value onDestroy passes to sessionCallback, and
						// the save time is the current time in milliseconds.
						userEntity.setAuto(autoLogin_CB.isChecked());
						userEntity.setType(2000);
						userEntity.setSaveTime(System.currentTimeMillis());
						UserEntityKeeper.writeAccessToken(userEntity);
						finish();
					}

					@Override
					public void onFailed(AjaxStatus status) {
						SessionSupport.hideProgress(LoginActivity.this);
						ToastUtils.showToast(status.getMessage());
						// Runs the secure check again after a failure so the next attempt uses a
						// fresh check result rather than the one just rejected.
						mFDSView.doSecureCheck();
					}
				});
	}

	/**
	 * 校验登录输入框的用户名、密码是否为空
	 * 
	 * @param username
	 * @param password
	 */
	protected boolean validateLogin(String username, String password) {
		// Saves both inputs to the fields even when validation fails, then turns the result code
		// into a toast and moves focus to the field at fault; only OK_VALIDATED returns true.
		boolean pass = false;
		this.user_name = username;
		this.user_password = password;
		int rt = validateLoginUsernameAndPassword(this.user_name, this.user_password);
		switch (rt) {
		case ERROR_USERNAME_PWD_EMPTY:
			Toast.makeText(this.getApplicationContext(), R.string.session_login_validate_login_fail_tips1,
					Toast.LENGTH_SHORT).show();
			userName_ET.requestFocus();
			break;
		case ERROR_USERNAME_EMPTY:
			Toast.makeText(this.getApplicationContext(), R.string.session_login_validate_login_fail_tips2, Toast.LENGTH_SHORT)
					.show();
			userName_ET.requestFocus();
			break;
		case ERROR_PASSWORD_EMPTY:
			Toast.makeText(this.getApplicationContext(), R.string.session_login_validate_login_fail_tips3, Toast.LENGTH_SHORT)
					.show();
			passWord_ET.requestFocus();
			break;
		case OK_VALIDATED:
			pass = true;
			break;
		}
		return pass;
	}

	/**
	 * 校验登录输入框的用户名、密码是否为空
	 * 
	 * @param username
	 * @param password
	 * @return
	 */
	protected int validateLoginUsernameAndPassword(String username, String password) {
		int result = OK_VALIDATED;
		// The both-empty case is tested first so it wins over the single-field cases; for example
		// ("", "  ") gives -6 and ("bob", "") gives -2.
		if (isBlank(username) && isBlank(password)) {
			result = ERROR_USERNAME_PWD_EMPTY;
		} else if (isBlank(username)) {
			result = ERROR_USERNAME_EMPTY;
		} else if (isBlank(password)) {
			result = ERROR_PASSWORD_EMPTY;
		} else {
			result = OK_VALIDATED;
		}
		return result;
	}

	protected boolean isBlank(String string) {
		// Null or whitespace only counts as blank, so "  " trims to length 0 and returns true.
		if (string == null || string.trim().length() == 0) {
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Reports 2000 on every destroy, whether the login succeeded, failed or was abandoned.
		mSessionController.sessionCallback(2000);
	}

}
