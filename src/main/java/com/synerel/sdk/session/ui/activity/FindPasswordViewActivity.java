/*
 * Runs a two-step password reset. In the first step, the phone-number panel is checked with
 * StringHelper.isPhone, and getCode asks the session controller for a verification code. On
 * success it keeps a reset token, switches to the verify panel and starts a 60-second countdown on
 * the resend button. In the second step, doResetPW checks the code and the new password, then
 * resetPW sends the code, the token and an MD5 hash of the password. The fields username,
 * password, verify_code and resetPasswordToken carry state between these steps, so resetPW depends
 * on an earlier successful getCode. The back key and the title's left button both go through a
 * confirm-exit dialog.
 */
package com.synerel.sdk.session.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Editable;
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
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.R;
import com.synerel.sdk.session.common.utils.Md5Util;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.session.common.utils.Utils;
import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.model.entity.GetPWResetVerifyCodeEntity;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPasswordViewActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set by doSendCode. The resend button reuses it without checking it again, and it is shown in
	 * the tip text on the verify panel.
	 */
	protected String username;
	protected String password;
	protected String verify_code;
	/**
	 * Null until getCode succeeds, then sent with every resetPW call. A resend replaces it.
	 */
	protected String resetPasswordToken;

	protected EditText et_username;
	protected EditText et_password;
	protected EditText et_verify_code;

	protected TextView txt_tipphone;
	protected TextView input_error_tips;
	protected TextView verify_error_tips;

	protected Button btnsendcode;
	protected Button btn_password_reset;
	protected Button btn_resendcode;

	protected ImageView username_del;
	protected ImageView password_del;

	protected View inputphone,verifyphone;
	
	/**
	 * Flags read by setViewState and setViewState3; any value other than OPEN counts as closed.
	 */
	protected final static int OPEN = 1;
	protected final static int CLOSE = 0;
	/**
	 * Reported in onStart. getCode replaces it with the "setpwd" page when the verify panel
	 * appears.
	 */
	protected CpPage page;

	/**
	 * The resend button's own background, saved the first time setViewState3 disables a Button and
	 * put back when it is enabled again. While it is null, enabling leaves the background
	 * unchanged.
	 */
	private Drawable resendcodeBackground;

    protected SessionController mSessionController = SessionCreator.getSessionController(); 
	@Override
	protected void onStart() {
		super.onStart();
		CpPage.enter(page);
	}
		
	@Override
	protected int provideLayoutResId() {
		return R.layout.findpawview;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		inputphone = findViewById(R.id.include_inputphone);
		verifyphone = findViewById(R.id.include_verifyphone);
		btnsendcode = (Button) inputphone.findViewById(R.id.btn_send_code);
		et_username = (EditText) inputphone.findViewById(R.id.et_username);
		input_error_tips = (TextView) inputphone.findViewById(R.id.input_error_tips);
		username_del = (ImageView) inputphone.findViewById(R.id.username_del);

		txt_tipphone = (TextView) verifyphone.findViewById(R.id.txt_tipphone);
		btn_resendcode = (Button) verifyphone.findViewById(R.id.btn_resendcode);
		btn_password_reset = (Button) verifyphone.findViewById(R.id.btn_password_reset);
		et_verify_code = (EditText) verifyphone.findViewById(R.id.et_verify_code);
		et_password = (EditText) verifyphone.findViewById(R.id.et_password);
		password_del = (ImageView) verifyphone.findViewById(R.id.password_del);
		verify_error_tips = (TextView) verifyphone.findViewById(R.id.verify_error_tips);

		// The password field starts disabled and is enabled only through the verify-code watcher.
		setViewUnEnabled();
		
		inputphone.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initListener() {

		btn_password_reset.setOnClickListener(this);
		btnsendcode.setOnClickListener(this);
		btn_resendcode.setOnClickListener(this);
		username_del.setOnClickListener(this);
		password_del.setOnClickListener(this);
		setTextChangedListener();

		et_username.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the send action on the username field triggers sending; returning false
				// lets other actions go through their normal handling.
				if (v.getId() == R.id.et_username) {
					if (actionId == EditorInfo.IME_ACTION_SEND) {
						doSendCode();
						return true;
					}
				}
				return false;
			}
		});

		et_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (v.getId() == R.id.et_password) {
					if (actionId == EditorInfo.IME_ACTION_SEND) {
						doResetPW();
						return true;
					}
				}
				return false;
			}
		});

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		page = new CpPage(CpConfig.page_prefix + "send_pwd");

	}

	// 进入页面时先禁用密码输入框
	protected void setViewUnEnabled() {

		setViewState(et_password, CLOSE);
	}

	/**
	 * Counts down 60 s in 1 s ticks. The label uses integer seconds, so 59,400 ms remaining shows
	 * as "59" followed by the suffix string.
	 */
	protected CountDownTimer timer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			// The button is disabled again on every tick, so it stays off for the whole countdown
			// even if something re-enabled it.
			setViewState3(btn_resendcode, CLOSE);
			btn_resendcode.setText((millisUntilFinished / 1000)
					+ getString(R.string.session_findpassword_after_getcode_again));
			
			btn_resendcode.setTextColor(getResources().getColor(
					R.color.session_content_textcolor_sub));
		}

		@Override
		public void onFinish() {
			// After 60 s the user can ask for a new code; the saved background and the white text
			// are restored.
			setViewState3(btn_resendcode, OPEN);
			btn_resendcode.setText(R.string.session_findpassword_btn_getcode_text);
			btn_resendcode.setTextColor(getResources().getColor(R.color.session_white));
		}
	};

	protected void getCode() {
		// Both callbacks hide this progress indicator before doing anything else.
		SessionSupport.showProgress(this);
		mSessionController.getPWResetVerifyCode(username, new VipAPICallback() {

					@Override
					public void onSuccess(Object data) {
						SessionSupport.hideProgress(FindPasswordViewActivity.this);
						GetPWResetVerifyCodeEntity getPWResetVerifyCodeEntity = (GetPWResetVerifyCodeEntity) data;
						// Kept for resetPW, which must send the same token along with the code.
						resetPasswordToken = getPWResetVerifyCodeEntity.resetPasswordToken;
						inputphone.setVisibility(View.GONE);
						verifyphone.setVisibility(View.VISIBLE);
						page = new CpPage(CpConfig.page_prefix + "setpwd");
						CpPage.enter(page);
						txt_tipphone.setText(getString(R.string.session_findpassword_send_code_ok_text)+username);
						// timer becomes null in onDestroy, so a reply that arrives after
						// destruction skips the countdown.
						if (timer != null) {
							timer.start();
						}
						// Clearing the code fires the verify-code watcher with an empty text,
						// which disables the password field again.
						et_verify_code.setText("");
						// Disables the resend button at once rather than waiting for the first
						// tick.
						setViewState3(btn_resendcode, CLOSE);
						input_error_tips.setVisibility(View.GONE);
						verify_error_tips.setVisibility(View.GONE);

					}

					@Override
					public void onFailed(AjaxStatus status) {
						SessionSupport.hideProgress(FindPasswordViewActivity.this);
						// Re-enables resend and makes verify_error_tips visible with whatever text
						// it last held. This also applies when the failure came from the first
						// step.
						resetButtonState();
						ToastUtils.showToast(status.getMessage());
					}
				});

	}

	protected void resetPW() {
		// Stops the countdown before the request. A failure then calls resetButtonState, so resend
		// becomes available immediately.
		timer.cancel();
		SessionSupport.showProgress(this);
		// The password is the trimmed value stored by checkPassword. getBytes with no charset uses
		// the platform default encoding before hashing.
		mSessionController.resetPassWord(verify_code,
				resetPasswordToken,
				Md5Util.makeMd5Sum(new String(password).getBytes()),
				new VipAPICallback() {

					@Override
					public void onSuccess(Object data) {
						SessionSupport.hideProgress(FindPasswordViewActivity.this);
						inputphone.setVisibility(View.GONE);
						// Both panels are hidden so nothing stays visible during the finish that
						// follows.
						verifyphone.setVisibility(View.GONE);
						ToastUtils.showToast(R.string.session_findpassword_set_password_success);
						input_error_tips.setVisibility(View.GONE);
						verify_error_tips.setVisibility(View.GONE);
						finish();
					}

					@Override
					public void onFailed(AjaxStatus status) {
						SessionSupport.hideProgress(FindPasswordViewActivity.this);
						resetButtonState();
						ToastUtils.showToast(status.getMessage());
					}
				});
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Resend calls getCode directly with the stored username, without validating it again.
		if (viewId == R.id.btn_resendcode) {
			getCode();

		} else if (viewId == R.id.btn_send_code) {
			doSendCode();

		} else if (viewId == R.id.btn_password_reset) {
			doResetPW();

		} else if (viewId == R.id.username_del) {
			et_username.setText("");

		} else if (viewId == R.id.password_del) {
			et_password.setText("");
		}
	}

	@Override
	public void onLeftClicked() {
		showExitDialog();
	}

	protected void doSendCode() {
		// Trimmed before validation, so leading or trailing spaces do not make a valid number
		// fail.
		username = et_username.getText().toString().trim();
		if (StringHelper.isPhone(username)) {
			getCode();
		} else {
			input_error_tips.setVisibility(View.VISIBLE);
			input_error_tips.setText(R.string.session_findpassword_validate_fail_tips1);
		}
	}

	protected void doResetPW() {
		verify_code = et_verify_code.getText().toString().trim();
		// Checked in order: an empty code shows tips3; a filled code with a bad password clears
		// that field and shows tips2.
		if (!TextUtils.isEmpty(verify_code)) {
			if (checkPassword()) {
				resetPW();
			} else {
				et_password.setText("");
				verify_error_tips.setVisibility(View.VISIBLE);
				verify_error_tips.setText(R.string.session_findpassword_validate_fail_tips2);
			}
		} else {
			verify_error_tips.setVisibility(View.VISIBLE);
			verify_error_tips.setText(R.string.session_findpassword_validate_fail_tips3);
		}

	}

	protected void showExitDialog() {
		new CustomDialogBuilder(this).text(getString(R.string.session_findpassword_exit_tips_text))
				.leftBtn(R.string.session_findpassword_dialog_sure, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the confirm button closes the activity; the cancel button has no
						// listener attached.
						finish();
					}
				}).rightBtn(R.string.session_findpassword_dialog_cancel, null).build().show();
	}

	/**
	 * Reads and trims the password into the field, then accepts 6 to 20 ASCII letters or digits,
	 * not all digits and not all letters. For example, "abc123" passes, "123456" and "abcdef"
	 * fail, and "ab12" is too short.
	 */
	protected boolean checkPassword() {
		password = et_password.getText().toString().trim();
		boolean flag = false;
		if (password != null) {
			try {
				Pattern p = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$");
				Matcher m = p.matcher(password);
				flag = m.matches();
			} catch (Exception e) {
			}
		}
		return flag;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key means the activity closes only through the dialog's confirm
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	protected void resetButtonState() {
		setViewState3(btn_resendcode, OPEN);
		verify_error_tips.setVisibility(View.VISIBLE);
		btn_resendcode.setText(R.string.session_findpassword_btn_getcode_text);
		btn_resendcode.setTextColor(getResources().getColor(R.color.session_white));
	}

	@Override
	protected void onDestroy() {
		// Cancelling and nulling the timer stops ticks from touching views after destruction, and
		// makes the null check in getCode skip starting it.
		Utils.hideSoftInput(this, et_verify_code, et_password);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	/**
	 * Unlike setViewState, this also swaps the background of a Button: it saves the original the
	 * first time, uses the disabled drawable, and restores the saved original on OPEN.
	 */
	protected void setViewState3(View v, int tag) {
		if (tag == OPEN) {
			v.setEnabled(true);
			if (v instanceof Button) {
				if (resendcodeBackground != null) {
					v.setBackgroundDrawable(resendcodeBackground);
				}
			}
		} else {
			v.setEnabled(false);
			if (v instanceof Button) {
				if (resendcodeBackground == null) {
					resendcodeBackground = v.getBackground();
				}
				((Button) v).setBackgroundResource(R.drawable.resendcode_disabled);
			}
		}
	}

	/**
	 * Only the enabled flag changes; the background is left alone.
	 */
	protected void setViewState(View v, int tag) {
		if (tag == OPEN) {
			v.setEnabled(true);
			if (v instanceof Button) {

			}
		} else {
			v.setEnabled(false);
			if (v instanceof Button) {

			}
		}
	}

	/**
	 * The username clear icon uses GONE, while the password clear icon uses INVISIBLE, which keeps
	 * its space in the layout.
	 */
	protected void setTextChangedListener() { // 监听输入变化，切换删除按钮显示和密码框可用状态
		et_username.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					username_del.setVisibility(View.VISIBLE);
				} else {
					username_del.setVisibility(View.GONE);
				}
			}
		});

		et_verify_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Ties the password field to the code: it is editable only while at least one code
				// character is present.
				if (s.length() > 0) {
					setViewState(et_password,OPEN);
				} else {
					setViewState(et_password,CLOSE);
				}
			}
		});
		
		et_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {

				if (s.length() > 0) {
					password_del.setVisibility(View.VISIBLE);
					
				} else {
					password_del.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

}
