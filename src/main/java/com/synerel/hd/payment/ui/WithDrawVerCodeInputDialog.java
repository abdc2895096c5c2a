/*
 * Dialog that sends a withdrawal SMS code to the wallet's bound phone and checks the code the user
 * types. onCreate builds the views, then initData shows the bound number and requests a code at
 * once, and a page-enter statistic is recorded. A successful send stores a token and starts a
 * 60-second countdown that hides the resend button until it ends. checkSMS sends the typed code
 * together with that token, and on code 1 it runs the SmsCheckCallback and closes. The token links
 * the two requests, so a check depends on an earlier successful send.
 */
package com.synerel.hd.payment.ui;

import android.app.Activity;
import android.os.Bundle;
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
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.payment.model.interfaces.SmsCheckCallback;
import com.synerel.hd.wallet.controller.WalletController;
import com.synerel.hd.wallet.manager.WalletManager;
import com.synerel.hd.wallet.model.GetWithDrawCodeCheckResult;
import com.synerel.hd.wallet.model.GetWithDrawVerifiedCodeResult;
import com.synerel.hd.wallet.ui.BaseInputDialog;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.statistics.CpPage;

/**
 * 提现验证码
 */

public class WithDrawVerCodeInputDialog extends BaseInputDialog implements
		View.OnClickListener {

	private static final String ACTIVE_CODE_VERIFYCODE = "wallet_forget_pass_verifycode";

	private Activity context = null;

	/**
	 * May be null; it runs only after the server accepts the code.
	 */
	private SmsCheckCallback callback = null;

	private SecondTimeTickerView countDownTV = null;

	private TextView phoneNumTV = null;
	private Button sendSMSBtn = null;
	private EditText inputEt = null;
	private ImageView close = null;

	private Button nextStepBtn = null;
	/**
	 * Null until a send succeeds; each later successful send replaces it, so a check always uses
	 * the token of the latest code.
	 */
	private String token;
	private int formType = 0; //表单类型

	public WithDrawVerCodeInputDialog(Activity context, SmsCheckCallback callback) {
		super(context, R.style.dialog_input);
		this.context = context;
		this.callback = callback;
	}

	/**
	 * 设置表单类型
	 */
	public void setFormType(int type) {
		this.formType = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wallet_verifycode_layout);

		initView();
		// initData uses the views found by initView, so the two must run in this order.
		initData();

		statics();
	}

	private void statics() {
		CpPage cpPage = new CpPage("page_te_vipwallet_smscode");
		// Attaches a fixed JSON property to the page record before the page is entered.
		CpPage.property(cpPage, "{\"purpose\":\"5\"}");
		CpPage.enter(cpPage);
	}

	private void initView() {
		countDownTV = (SecondTimeTickerView) findViewById(R.id.countdown_tv);
		phoneNumTV = (TextView) findViewById(R.id.pre_phone_num);
		sendSMSBtn = (Button) findViewById(R.id.send_sms_btn);
		inputEt = (EditText) findViewById(R.id.verify_code_input);
		close = (ImageView) findViewById(R.id.close_dialog_iv);
		nextStepBtn = (Button) findViewById(R.id.next_step_btn);

		sendSMSBtn.setOnClickListener(this);
		nextStepBtn.setOnClickListener(this);
		close.setOnClickListener(this);
	}

	private void initData() {
		countDownTV.setTICK_FORMAT(context
				.getString(R.string.wallet_getcheck_code_countdown));

		// When the countdown ends, the resend button comes back and the countdown hides, undoing
		// what a successful send did.
		countDownTV.setOnTimerListener(new SecondTimeTickerView.TimerListener() {

			@Override
			public void onFinish() {
				sendSMSBtn.setVisibility(View.VISIBLE);
				countDownTV.setVisibility(View.INVISIBLE);
			}
		});
		// The countdown stays hidden until a send succeeds.
		countDownTV.setVisibility(View.INVISIBLE);

		// The bound number comes from WalletManager and is shown after passing through
		// StringHelper.replacePhoneStr.
		phoneNumTV.setText(StringHelper.replacePhoneStr(WalletManager
				.getInstance().getBindPhoneNum()));

		// The first code is requested as soon as the dialog is created, without any tap.
		getSMSCode();
	}

	private void checkSMS() {
		String code = inputEt.getText().toString().trim();
		// An empty or whitespace-only code shows a hint toast and sends no request.
		if (TextUtils.isEmpty(code)) {

			ToastUtil.show(context.getString(R.string.wallet_passnum_hint));

		} else {
			SimpleProgressDialog.show(context);
			// If no send has succeeded yet, token is still null when it is passed here.
			WalletController.getInstance().getWithDrawVerCodeCheck(code, token,
					new VipAPICallback() {
						public void onSuccess(Object data) {
							super.onSuccess(data);
							GetWithDrawCodeCheckResult object = null;
							SimpleProgressDialog.dismiss();
							object = (GetWithDrawCodeCheckResult) data;
							if (object != null) {
								// On code 1 the callback runs before the dialog closes; any other
								// code keeps the dialog open and shows the server message.
								if (object.code == 1) {
									if (callback != null) {
										callback.onCallback();
									}

									dismiss();
								} else {

									ToastUtil.show(object.msg);
								}
							} else {
								// A null result goes through onFailed(null), reusing its spinner
								// dismissal and network-error toast.
								onFailed(null);
							}
						}

						public void onFailed(
								com.androidquery.callback.AjaxStatus status) {
							super.onFailed(status);
							SimpleProgressDialog.dismiss();
							ToastUtil.show("网络异常，请重新尝试");
						}
					});
		}
	}

	/**
	 * 获取验证码
	 */
	private void getSMSCode() {
		SimpleProgressDialog.show(context);
		WalletController.getInstance().getWithDrawVerifiedCode(new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				SimpleProgressDialog.dismiss();
				GetWithDrawVerifiedCodeResult bean = (GetWithDrawVerifiedCodeResult) data;
				if (bean != null) {
					if (bean.code == 1) {

						countDownTV.setVisibility(View.VISIBLE);
						sendSMSBtn.setVisibility(View.GONE);
						// The resend button stays hidden for 60 seconds, until onFinish restores
						// it.
						countDownTV.start(60);
						token = bean.data.token;
					} else {
						ToastUtil.show(bean.msg);
					}
				} else {
					onFailed(null);
				}
			}

			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				SimpleProgressDialog.dismiss();
				// A failed send starts no countdown, so the resend button keeps whatever
				// visibility it had.
				ToastUtil.show(R.string.net_error);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The switch has no default case, so taps on other ids do nothing.
		switch (v.getId()) {
		case R.id.close_dialog_iv:
			dismiss();
			break;
		case R.id.send_sms_btn:
			getSMSCode();
			break;
		case R.id.next_step_btn:
			checkSMS();
			break;
		}
	}
}
