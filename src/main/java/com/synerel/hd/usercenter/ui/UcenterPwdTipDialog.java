/*
 * Prompt dialog with three actions. Close dismisses it, while logout and password setup are
 * forwarded to a pwdConfigListener supplied by the creator. The views are wired in onCreate, so
 * the buttons exist only once the dialog has been created.
 */
package com.synerel.hd.usercenter.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.synerel.hd.R;
import com.synerel.hd.wallet.ui.BaseInputDialog;

/**
 * 
 *         开启或修改密码提示对话框
 */
public class UcenterPwdTipDialog extends BaseInputDialog implements View.OnClickListener{
	
	private Activity context = null;
	private Button mLogoutBtn = null;
	private Button mPwdSetBtn = null;
	private ImageView mCloseIV = null;
	private pwdConfigListener listener = null;
	public UcenterPwdTipDialog(Activity context, pwdConfigListener listener) {
		super(context, R.style.dialog_input);
		this.context = context;
		this.listener = listener;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content must be set before initView, because findViewById searches within this
		// layout.
		setContentView(R.layout.dialog_ucenter_pwd_config_layout);
		initView();
		initData();
	}
	
	private void initView(){
		mLogoutBtn = (Button) findViewById(R.id.logout_btn);
		mPwdSetBtn = (Button) findViewById(R.id.pwdset_btn);
		mCloseIV = (ImageView) findViewById(R.id.close_dialog_iv);

		mLogoutBtn.setOnClickListener(this);
		mPwdSetBtn.setOnClickListener(this);
		mCloseIV.setOnClickListener(this);
	}
	
	private void initData(){
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_dialog_iv:
			dismiss();
			break;
		// Logout and password setup do not dismiss the dialog here, and a null listener makes both
		// buttons do nothing.
		case R.id.logout_btn:
			if(listener != null)
				listener.onLogout();
			break;
		case R.id.pwdset_btn:
			if(listener != null)
				listener.onGotoPwdSet();
			break;
		}
	}
	
	
	/**
	 * Callback for the two forwarded buttons; close is handled inside the dialog.
	 */
	public interface pwdConfigListener {
		void onLogout();
		void onGotoPwdSet();
	}
}
