/*
 * Runs a dialog in which the user sets a login password after SMS verification. On creation it
 * binds the views, picks the phone number (from the constructor, or else the stored user name) and
 * at once checks the wallet's phone-binding state. Only when no phone is bound does it request an
 * SMS code and start a 60-second countdown in place of the get-code button. Submitting validates
 * the code and both password fields, then sends the phone, code and an MD5 digest of the password
 * to the register presenter. When a user comes back, it stores the new token data, notifies the
 * listener and closes. The progress dialog shown before each request chain is dismissed on every
 * branch that ends the chain.
 */
package com.synerel.hd.session.ui.view.dialog;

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
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.common.utils.StringHelper;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.payment.ui.SecondTimeTickerView;
import com.synerel.hd.session.controller.RegisterPresenter;
import com.synerel.hd.session.model.entity.NewUserEntity;
import com.synerel.hd.session.model.response.FreeRegistResetInfoResult;
import com.synerel.hd.session.model.response.UserResult;
import com.synerel.hd.wallet.controller.WalletController;
import com.synerel.hd.wallet.manager.WalletManager;
import com.synerel.hd.wallet.model.VerifyCodeResult;
import com.synerel.hd.wallet.ui.BaseInputDialog;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.statistics.CpEvent;

public class SetLoginPwdDialog extends BaseInputDialog implements  View.OnClickListener{

	/**
	 * Purpose tag sent with every SMS request made by getSMSCode.
	 */
	private static final  String USER_SET_LOGIN_PWD_SMS = "user_set_login_pwd_sms";
	private static final String TAG = SetLoginPwdDialog.class.getSimpleName();
	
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
		
	private Activity context = null;
	private String mobileNum = null;//接收短信验证码的手机号码
	private LoginPwdSetListener listener;
	/**
	 * Set only by checkSMS after validation passes; pwd is also reset to empty by either
	 * clear-password button.
	 */
	private String verCode = null;
	private String pwd =null;
	
	/**
	 * Without a phone number, initData falls back to the stored user name.
	 */
	public static void show(Activity context,LoginPwdSetListener listener) {
		SetLoginPwdDialog dialog = new SetLoginPwdDialog(context, listener);
		dialog.show();
	}
	
	public static void show(Activity context, String phoneNum,LoginPwdSetListener listener) {
		SetLoginPwdDialog dialog = new SetLoginPwdDialog(context, phoneNum,listener);
		dialog.show();
	}
	public SetLoginPwdDialog(Activity context,LoginPwdSetListener listener) {
		super(context,R.style.dialog_input);
		this.context = context;
		this.listener = listener;
	}

	public SetLoginPwdDialog(Activity context, String phoneNum,LoginPwdSetListener listener) {
		super(context,R.style.dialog_input);
		this.context = context;
		this.mobileNum = phoneNum;
		this.listener = listener;
	}
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_login_psd_layout);
        initView();
        initData();
    }
	/**
	 * Finds every view and routes all clicks to onClick; the two watchers show each clear icon
	 * only while its field has text.
	 */
	private void initView(){
		mPhoneNumTV = (TextView) findViewById(R.id.login_phone_num);
		mVerCodeET = (EditText) findViewById(R.id.login_verifyCode);
		mGetCodeBtn = (Button) findViewById(R.id.login_get_verifyCode);
		mCountDownTV = (SecondTimeTickerView) findViewById(R.id.countdown_tv);
		mPsd1ET =  (EditText) findViewById(R.id.login_password_one);
		mPsd2ET = (EditText) findViewById(R.id.login_password_two);
		mSubmitBtn = (Button) findViewById(R.id.login_password_submit);
		mDelPsdBtn = (ImageView) findViewById(R.id.deletepassword);
		mDelRePsdBtn = (ImageView) findViewById(R.id.deleteRepassword);
		mCloseIV = (ImageView) findViewById(R.id.close_dialog_iv);
		
		mDelPsdBtn.setOnClickListener(this);
		mDelRePsdBtn.setOnClickListener(this);
		mGetCodeBtn.setOnClickListener(this);
		mSubmitBtn.setOnClickListener(this);
		mCloseIV.setOnClickListener(this);
		
		mPsd1ET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void afterTextChanged(Editable s){
				String str = mPsd1ET.getText().toString();
				// Typing a first character shows the icon; deleting the last one sets GONE, so the
				// icon also gives up its layout space.
				if (!TextUtils.isEmpty(str)){
					mDelPsdBtn.setVisibility(View.VISIBLE);
				}else{
					mDelPsdBtn.setVisibility(View.GONE);
				}
			}
		});
		mPsd2ET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void afterTextChanged(Editable s){
				String str = mPsd2ET.getText().toString();
				if (!TextUtils.isEmpty(str)){
					mDelRePsdBtn.setVisibility(View.VISIBLE);
				}else{
					mDelRePsdBtn.setVisibility(View.GONE);
				}
			}
		});
	}
	private void initData(){
		// A number passed to the constructor wins; a null or empty one is replaced by the stored
		// user name.
		if( TextUtils.isEmpty(mobileNum) ){
			mobileNum = NewUserEntityKeeper.readUserName();
		}
		// The tick format must be set before the countdown is first started in getSMSCode.
		mCountDownTV.setTICK_FORMAT(context.getString(com.synerel.hd.R.string.wallet_getcheck_code_countdown));
		mCountDownTV.setOnTimerListener(new SecondTimeTickerView.TimerListener() {
			@Override
			public void onFinish() {
				// When the countdown ends, the button comes back so the user can request a new
				// code.
				mGetCodeBtn.setVisibility(View.VISIBLE);
				mCountDownTV.setVisibility(View.INVISIBLE);
			}
		});
		// INVISIBLE hides the countdown but keeps its space, so the layout does not shift when it
		// swaps with the button.
		mCountDownTV.setVisibility(View.INVISIBLE);
		
		mPhoneNumTV.setText(StringHelper.replacePhoneStr(mobileNum));
		// The SMS request starts as soon as the dialog opens, with no tap needed.
		preGetSMSCode();
	}
	
	/**
	 * First step of a two-step chain: refresh the bind status, then decide whether to send the
	 * SMS. The progress dialog opened here stays up through getSMSCode.
	 */
	private void preGetSMSCode(){
		SimpleProgressDialog.show(context);
		WalletController.getInstance().getBindStatus(new VipAPICallback(){
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				if(data == null){
					ToastUtil.show(R.string.net_error);
					SimpleProgressDialog.dismiss();
				}else{
					// The decision reads WalletManager's flag rather than the returned data; a
					// non-null data only shows the status call answered.
					if(WalletManager.getInstance().isBindPhone()){//已经绑定手机号码
						Logs.d(TAG,"当前手机号已被绑定！");
						ToastUtil.show("手机号已被绑定");
						SimpleProgressDialog.dismiss();
					}else{
						// The progress dialog is left showing; getSMSCode dismisses it in both of
						// its callbacks.
						getSMSCode();
					}
				}
			}
			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				ToastUtil.show(R.string.net_error);
				SimpleProgressDialog.dismiss();
			}
		});
	}
	
	
	private void getSMSCode(){
			WalletController.getInstance().sendSMSVerifyCode(USER_SET_LOGIN_PWD_SMS, mobileNum, new VipAPICallback() {
			
				@Override
				public void onSuccess(Object data) {
				 	super.onSuccess(data);
					SimpleProgressDialog.dismiss();
				 	// Code "1" means the SMS was sent; any other code shows the server's message
				 	// and leaves the get-code button visible.
				 	VerifyCodeResult bean  = (VerifyCodeResult)data;
				 	if(bean != null){
					 	if("1".equals(bean.code)){
							mCountDownTV.setVisibility(View.VISIBLE);
							mGetCodeBtn.setVisibility(View.GONE);
							// Starts a 60-second countdown, during which the get-code button stays
							// hidden.
							mCountDownTV.start(60);
					 	}else{ 
							ToastUtil.show(bean.msg);
					 	}
					}else{
						ToastUtil.show(R.string.net_error);
					}
				}
				@Override
				public void onFailed(AjaxStatus status) {
					super.onFailed(status);
					SimpleProgressDialog.dismiss();
					ToastUtil.show(R.string.net_error);
				}
			});
	}
	
	
	/**
	 * Checks run in a fixed order: code present, then the password rules. The first failure shows
	 * a toast and returns before any network call.
	 */
	private void checkSMS(){
		String ver = mVerCodeET.getText().toString().trim();
		String p1 = mPsd1ET.getText().toString();
		String p2 = mPsd2ET.getText().toString();
		if(TextUtils.isEmpty(ver)){
			ToastUtil.show("请输入验证码");
			return;
		}
		if (!checkPsdFormatter(p1, p2)){
			return;
		}
		pwd = p1;
		verCode = ver;
		SimpleProgressDialog.show(context);
		//设置login密码
		RegisterPresenter.freeRegisterResetInfo(mobileNum, verCode, Md5Util.makeMd5Sum(pwd.getBytes()), new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
			 	super.onSuccess(data);
			 	SimpleProgressDialog.dismiss();
			 	
			 	FreeRegistResetInfoResult bean  = (FreeRegistResetInfoResult)data;
			 	// Each outcome is reported under the same event name, with a success flag and, on
			 	// failure, a reason.
			 	if(bean == null){
			 		ToastUtil.show(R.string.net_error);
					CpEvent.trig("active_setpwd_savepwd", null, "\u63a5\u53e3\u5f02\u5e38", false);
				}else{
				 	UserResult user  = bean.data;
				 	if (user == null){
				 		ToastUtil.show(bean.msg);
						CpEvent.trig("active_setpwd_savepwd", null, bean.msg, false);
				 	}else{
						// Only the token id, token secret and user id are overwritten; the other
						// fields of the stored entity are kept.
						NewUserEntity entity  = NewUserEntityKeeper.readAccessToken();
						entity.tokenId = user.getTokenId(); 
						entity.tokenSecret = user.getTokenSecret();
						entity.userId = user.getUserid(); 
						NewUserEntityKeeper.writeAccessToken(entity);
						
						// The listener is optional and is called before the dialog is dismissed.
						if(listener != null){
							listener.onSetted();
						}
						
						ToastUtil.show("设置登录密码成功");
						dismiss();
						CpEvent.trig("active_setpwd_savepwd", null, null, true);
				 	}
				}
			}
			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				SimpleProgressDialog.dismiss();
				ToastUtil.show(R.string.net_error);
				CpEvent.trig("active_setpwd_savepwd", null, status.getMessage(), false);
			}
		});
	}
	
	//校验密码格式
	private boolean checkPsdFormatter(String p1, String p2){
		// Only p1 is checked against the format rules; p2 just has to equal it. For example,
		// "abc123" and "abc124" pass every earlier rule but fail the final match check.
		if (TextUtils.isEmpty(p1) || TextUtils.isEmpty(p2)){
			ToastUtil.show("请输入密码");
			return false;
		}
		// Both bounds are inclusive: 5 characters is rejected, and 6 or 20 are accepted.
		if (p1.length()<6 || p1.length() > 20){
			ToastUtil.show("密码长度不符合规范，请修改");
			return false;
		}
		if (!StringHelper.isNumLetterAndSpecail(p1)){
			ToastUtil.show("密码格式为6-20位字符，含数字、字母");
			return false;
		}
		// Any space in the password is rejected here, after the character-class check.
		if (p1.indexOf(" ") != -1){
			ToastUtil.show("密码不能包含空格，请重新设置");
			return false;
		}
		if (!p1.equals(p2)){
			ToastUtil.show("两次密码不一致，请重新设置");
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// All clickable views share this one handler and are told apart by view id.
		switch (v.getId()) {
		case R.id.close_dialog_iv:
			dismiss();
			break;
		case R.id.deletepassword:
			// Clearing the text fires the watcher, which hides the clear icon; the stored pwd is
			// reset as well.
			mPsd1ET.setText("");
			pwd = "";
			break;
		case R.id.login_get_verifyCode:
			// A repeat request goes through the bind-status check again, not just the SMS send.
			preGetSMSCode();
			break;
		case R.id.deleteRepassword:
			mPsd2ET.setText("");
			pwd = "";
			break;
		case R.id.login_password_submit:
			checkSMS();
			break;
		default:
			break;
		}
	}

	/**
	 * Called only after the new token data has been written.
	 */
	public interface LoginPwdSetListener {
		public void onSetted();
	}
}
