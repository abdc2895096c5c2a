/*
 * Shows the sign-up screen, checks the user name and password locally, and sends a registration
 * request. initView binds the widgets, initListener wires the clear buttons, the keyboard send
 * action and the gender radio group, and initData starts the first secure check through mFDSView.
 * A registration runs doRegister, then validateRegister, then validateRegisterUsernameAndPassword,
 * then passes the mFDSView session-id and captcha gates before requestRegister sends it with the
 * chosen gender through SessionController. On success the returned UserEntity is saved with
 * auto-login on and the screen closes; on destroy, 1000 is reported to sessionCallback.
 */
package com.synerel.sdk.session.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.R;
import com.synerel.sdk.session.common.utils.Md5Util;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.common.utils.Utils;
import com.synerel.sdk.session.common.views.FDSView;
import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

/**
 * 注册界面
 * 
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	/** 用户名和密码都为空 **/
	public static final int				ERROR_USERNAME_PWD_EMPTY	= -6;
	/** 用户名为空 **/
	public static final int				ERROR_USERNAME_EMPTY		= -1;
	/** 密码为空 **/
	public static final int				ERROR_PASSWORD_EMPTY		= -2;
	/** 校验成功 **/
	public static final int				OK_VALIDATED				= 0;
	/** 手机号码格式错误 **/
	public static final int				ERROR_PHONE_NUMBER			= -3;
	/** Email格式错误 **/
	public static final int				ERROR_EMAIL					= -4;
	/** 密码格式错误 **/
	public static final int				ERROR_PASSWORD_FORMATE		= -5;

	/**
	 * Sent with the registration; it starts at 0 and becomes 1 only when male_RB is checked, so
	 * choosing female and making no choice send the same value.
	 */
	protected int						gender						= 0;
	/**
	 * Set by validateRegister; requestRegister reads these fields rather than the EditTexts, so
	 * validation has to come first.
	 */
	protected String					user_name;
	protected String					user_password;
	protected SessionController			mSessionController			= SessionCreator.getSessionController();

	protected EditText					userName_ET;
	protected EditText					passWord_ET;
	protected View						userDelView;
	protected View						passwordDelView;
	protected RadioGroup				sex_RG;
	protected Button					register_BTN;
	/**
	 * Secure-check state under the "REGISTER" tag; its session id and captcha gate doRegister and
	 * go into the request.
	 */
	protected FDSView					mFDSView;

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so each return to this screen records another page entry.
		CpPage page = new CpPage(CpConfig.page_prefix + "register");
		CpPage.enter(page);
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.register_layout;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		userName_ET = (EditText) findViewById(R.id.userName_ET);
		passWord_ET = (EditText) findViewById(R.id.passWord_ET);
		userDelView = findViewById(R.id.username_del);
		passwordDelView = findViewById(R.id.password_del);
		sex_RG = (RadioGroup) findViewById(R.id.sex_RG);
		register_BTN = (Button) findViewById(R.id.register_BTN);
		mFDSView = new FDSView("REGISTER", this, findViewById(R.id.secure_check_layout));
	}

	@Override
	protected void initListener() {
		userDelView.setOnClickListener(this);
		passwordDelView.setOnClickListener(this);
		register_BTN.setOnClickListener(this);

		userName_ET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the clear button only while the field has text; clearing through onClick
				// also ends here and hides it.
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
		// The keyboard send key submits the same way register_BTN does; true consumes the action,
		// and any other action id returns false.
		passWord_ET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
				boolean isChanged = false;
				if ((v.getId() == R.id.passWord_ET) && (actionId == EditorInfo.IME_ACTION_SEND)) {
					doRegister();
					isChanged = true;
				}
				return isChanged;
			}
		});
		// Gender changes only through this listener, and requestRegister reads the value at the
		// moment it runs.
		sex_RG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.male_RB) {
					gender = 1;
				} else if (checkedId == R.id.female_RB) {
					gender = 0;
				}
			}
		});

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Starts the secure check on open so a session id can exist before the first submit.
		mFDSView.doSecureCheck();
	}

	@Override
	public void onClick(View v) {
		// Only the two clear buttons and register_BTN are given this listener, so those are the
		// only ids that can arrive here.
		if (v.getId() == R.id.username_del) {
			userName_ET.setText("");
		} else if (v.getId() == R.id.password_del) {
			passWord_ET.setText("");
		} else if (v.getId() == R.id.register_BTN) {
			doRegister();
		}
	}

	@Override
	public void onLeftClicked() {
		Utils.hideSoftInput(this, userName_ET, passWord_ET);
		finish();
	}

	protected void doRegister() {
		// Trimming means spaces at either end of the password are dropped before the length and
		// character checks.
		String username = userName_ET.getText().toString().trim();
		String password = passWord_ET.getText().toString().trim();

		if (validateRegister(username, password)) {
			// A missing session id blocks the request with a tip; with an id, a required captcha
			// left empty also blocks it.
			if (!TextUtils.isEmpty(mFDSView.getSessionId())) {
				if (mFDSView.isNeedCheck() && TextUtils.isEmpty(mFDSView.getCaptchaCode())) {
					Toast.makeText(getApplicationContext(), R.string.session_fds_input_captcha_tips, Toast.LENGTH_SHORT).show();
				} else {
					requestRegister();
				}
			} else {
				Toast.makeText(getApplicationContext(), R.string.session_fds_risk_parity_tips, Toast.LENGTH_SHORT).show();
			}
		}
	}

	protected void requestRegister() {
		SessionSupport.showProgress(this);
		// Sends the MD5 of the password bytes, the gender, the session id and the captcha code,
		// using the values saved by validateRegister.
		mSessionController.register(user_name, Md5Util.makeMd5Sum(new String(user_password).getBytes()), gender,
				mFDSView.getSessionId(), mFDSView.getCaptchaCode(), new VipAPICallback() {

					@Override
					public void onSuccess(Object dataObject) {
						SessionSupport.hideProgress(RegisterActivity.this);
						UserEntity userEntity = (UserEntity) dataObject;
						// Auto-login is always on for a new account, unlike login where the
						// checkbox decides; type 2000 matches what LoginActivity stores, not the
						// 1000 this screen passes in onDestroy.
						userEntity.setAuto(true);
						userEntity.setType(2000);
						userEntity.setSaveTime(System.currentTimeMillis());
						UserEntityKeeper.writeAccessToken(userEntity);
						finish();
					}

					@Override
					public void onFailed(AjaxStatus status) {
						SessionSupport.hideProgress(RegisterActivity.this);
						ToastUtils.showToast(status.getMessage());
						// Runs the secure check again after a failure so the next attempt works
						// with a fresh check result.
						mFDSView.doSecureCheck();
					}
				});
	}

	/**
	 * 校验注册输入框的用户名、密码，校验失败时给出提示
	 * 
	 * @param username
	 * @param password
	 */
	protected boolean validateRegister(String username, String password) {
		// Blank-field errors show a toast, while format errors show a one-button dialog; the phone
		// and email errors share one message, and a bad password format also clears the password
		// field.
		boolean pass = false;
		user_name = username;
		user_password = password;
		int rt = validateRegisterUsernameAndPassword(user_name, user_password);
		switch (rt) {
		case ERROR_USERNAME_PWD_EMPTY:
			Toast.makeText(this.getApplicationContext(), R.string.session_register_validate_register_fail_tips1,
					Toast.LENGTH_SHORT).show();
			userName_ET.requestFocus();
			break;
		case ERROR_USERNAME_EMPTY:
			Toast.makeText(this.getApplicationContext(), R.string.session_register_validate_register_fail_tips2,
					Toast.LENGTH_SHORT).show();
			userName_ET.requestFocus();
			break;
		case ERROR_PASSWORD_EMPTY:
			Toast.makeText(this.getApplicationContext(), R.string.session_register_validate_register_fail_tips3,
					Toast.LENGTH_SHORT).show();
			passWord_ET.requestFocus();
			break;
		case ERROR_PHONE_NUMBER:
			new CustomDialogBuilder(this).text(R.string.session_register_validate_register_fail_tips4)
					.midBtn(R.string.session_register_validate_register_fail_tips6, null).build().show();
			userName_ET.requestFocus();
			break;
		case ERROR_EMAIL:
			new CustomDialogBuilder(this).text(R.string.session_register_validate_register_fail_tips4)
					.midBtn(R.string.session_register_validate_register_fail_tips6, null).build().show();
			userName_ET.requestFocus();
			break;
		case ERROR_PASSWORD_FORMATE:
			new CustomDialogBuilder(this).text(R.string.session_register_validate_register_fail_tips5)
					.midBtn(R.string.session_register_validate_register_fail_tips6, null).build().show();
			passWord_ET.setText("");
			passWord_ET.requestFocus();
			break;
		case OK_VALIDATED:
			pass = true;
			break;
		}
		return pass;
	}

	/**
	 * 校验注册输入框的用户名、密码是否为空及格式是否正确
	 * 
	 * @param username
	 * @param password
	 * @return
	 */
	protected int validateRegisterUsernameAndPassword(String username, String password) {
		int result = OK_VALIDATED;
		// The order matters: empty checks come first, then the user name format, then the
		// password, so a bad user name is reported even when the password is empty.
		if (isBlank(username) && isBlank(password)) {
			result = ERROR_USERNAME_PWD_EMPTY;
		} else if (isBlank(username)) {
			result = ERROR_USERNAME_EMPTY;
		} else {
			// A user name made only of digits must pass as a cellphone number; any other user name
			// must pass as an email.
			if (StringHelper.isPureNumber(username)) {// 纯数字需要判断为手机号码
				if (!StringHelper.isCellphone(username)) {
					result = ERROR_PHONE_NUMBER;
					// Returns early so no password check runs after a user name format error.
					return result;
				}
			} else {
				if (!StringHelper.isEmail(username)) {
					result = ERROR_EMAIL;
					return result;
				}
			}
			if (isBlank(password)) {
				result = ERROR_PASSWORD_EMPTY;
			} else if ((password.length() < 6) || (password.length() > 20) || !StringHelper.isNumOrLetter(password)) {
				result = ERROR_PASSWORD_FORMATE;
			} else {
				result = OK_VALIDATED;
			}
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
		// Reports 1000 on every destroy, whatever the outcome of the registration.
		mSessionController.sessionCallback(1000);
	}
}
