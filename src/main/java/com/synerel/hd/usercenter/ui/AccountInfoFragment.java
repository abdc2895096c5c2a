/*
 * Account screen that shows the login name, level and points, with entries to change the login
 * name, the login password and the payment password. initData fires two asynchronous calls. The
 * user info reply fills the text views and broadcasts a point update, and the bind status reply
 * refreshes the payment password row. Whether the login name row is clickable is recomputed from
 * WalletManager's bind state on resume, when the fragment is shown again, and on the phone-set
 * broadcast. The payment password flow chains dialogs through callbacks and shares the
 * loginCheckDialog field, so a back press can reopen it.
 */
package com.synerel.hd.usercenter.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.constants.ActionConstants;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.common.utils.StringHelper;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.session.ui.view.dialog.LoginAccountSetDialog;
import com.synerel.hd.session.ui.view.dialog.ModifyLoginPwdDialog;
import com.synerel.hd.usercenter.controller.UserCenterController;
import com.synerel.hd.usercenter.model.UserAccountInfo;
import com.synerel.hd.wallet.controller.WalletController;
import com.synerel.hd.wallet.manager.WalletManager;
import com.synerel.hd.wallet.model.interfaces.backListener;
import com.synerel.hd.wallet.model.interfaces.changeBindPhoneListener;
import com.synerel.hd.wallet.model.interfaces.checkLoginPsdListener;
import com.synerel.hd.wallet.model.interfaces.payPasswordSetListener;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.fragment.BaseFragment;

/**
 * 
 *         我的账号
 */
public class AccountInfoFragment extends BaseFragment implements View.OnClickListener {

	private TextView mUserNameTV = null;
	private TextView mLevelTV = null;
	private TextView mPointNumTV = null;
	private View mModfiLoginPsdBtn = null;
	private View mModfiPayPsdBtn = null;
	private View mLoginNameItem = null;
	
	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_account_info_layout;
	}
	
	@Override
	protected void initView(View rootView) {
		// setOnClickListener also makes the row clickable, and doCheckLoginName later switches
		// that on or off according to the bind state.
		mLoginNameItem = rootView.findViewById(R.id.login_name_item);
		mLoginNameItem.setOnClickListener(this);
		mUserNameTV = (TextView) rootView.findViewById(R.id.login_name);
		mLevelTV = (TextView) rootView.findViewById(R.id.vip_level);
		mPointNumTV = (TextView) rootView.findViewById(R.id.point_num);
		mModfiLoginPsdBtn = rootView.findViewById(R.id.modify_login_psd_layout);
		mModfiPayPsdBtn = rootView.findViewById(R.id.modify_pay_psd_layout);
		
		mModfiLoginPsdBtn.setOnClickListener(this);
		mModfiPayPsdBtn.setOnClickListener(this);
		// Sets the payment password row from WalletManager's current state before any reply
		// arrives, so the row may change once bindCallback runs.
		displayItems();
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		// The two requests are independent, and neither callback relies on the other finishing
		// first.
		UserCenterController.getInstance().getUserAccountInfo(userInfoCallback);
		WalletController.getInstance().getBindStatus(bindCallback);
	}
	
	/**
	 * On success this only re-evaluates the payment password row, and the failure path adds
	 * nothing beyond the base callback.
	 */
	VipAPICallback bindCallback = new VipAPICallback() {
		@Override
		public void onSuccess(Object data) {
			super.onSuccess(data);
			displayItems();
		}

		@Override
		public void onFailed(AjaxStatus status) {
			super.onFailed(status);
		}
	};

	VipAPICallback userInfoCallback = new VipAPICallback() {
		@Override
		public void onSuccess(Object data) {
			super.onSuccess(data);
			// The cast expects the controller to deliver a UserAccountInfo. A null result is
			// replaced by an empty bean, so the defaults below still apply.
			UserAccountInfo bean = (UserAccountInfo) data;
			if (bean == null) {
				bean = new UserAccountInfo();
			}
			String point = bean.getValidMark();
			if(TextUtils.isEmpty(bean.getValidMark()))
				point = "0";
			// The level text is left unchanged when the description is empty.
			if(!TextUtils.isEmpty(bean.getDegreeDesc()))
				mLevelTV.setText(bean.getDegreeDesc());
			mPointNumTV.setText(""+point);
			// The name is chosen in order: the stored user name, then the server's user name, then
			// the vip_member string resource.
			String name = NewUserEntityKeeper.readUserName();
			if(TextUtils.isEmpty(name))
				name = bean.getUserName();
			if(TextUtils.isEmpty(name)){
				name = getString(R.string.vip_member);
			}
			// A name that StringHelper treats as a cellphone number is displayed through
			// replacePhoneStr, and any other name is shown as it is.
			mUserNameTV.setText(StringHelper.isCellphone(name)?StringHelper.replacePhoneStr(name):name);
			// Announces that the points were refreshed so that other receivers of this action can
			// react.
			LocalBroadcasts.sendLocalBroadcast("com.synerel.hd.point.update.success");
		}

		@Override
		public void onFailed(AjaxStatus status) {
			super.onFailed(status);
		}
	};
	
	/**
	 * The payment password row is visible only when WalletManager reports that a login password is
	 * set, and otherwise it is removed from the layout with GONE.
	 */
	private void displayItems(){
		if(WalletManager.getInstance().isLoginPsdSet()){
			mModfiPayPsdBtn.setVisibility(View.VISIBLE);
		}else{
			mModfiPayPsdBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_name_item:
			LoginAccountSetDialog.show(getActivity());
			break;
		case R.id.modify_login_psd_layout:
			// Third-party login users get a toast and the method returns early, so no dialog
			// opens.
			if(NewUserEntityKeeper.readIsThirdLogin()){	//第三方用户
				ToastUtil.show("第三方联登用户暂不可修改登录密码");
				return ;
			}
			modifyLoginPwd();
			break;
		case R.id.modify_pay_psd_layout:
			modifyPayPassword();
			break;
		}
	}
	
	private void modifyLoginPwd(){
		ModifyLoginPwdDialog.show(getActivity());
	}
	
	/**
	 * There are two paths. With a bound phone, the login password is checked and then the payment
	 * password is set. Without one, a new phone is bound first and the same two steps follow.
	 */
	private void modifyPayPassword(){
		if(WalletManager.getInstance().isBindPhone()){
			// The dialog is stored in the field so that the back listener below can show it again,
			// and it is shown right after it is created.
			loginCheckDialog = WalletController.getInstance().enterLoginPsdCheckProcess(getActivity(), "modify_pay", new checkLoginPsdListener() {
				@Override
				public void callback(String encryptionPassword) {
					WalletController.getInstance().enterPayPasswordSetProcess(getActivity(), "modify_pay", encryptionPassword, new payPasswordSetListener() {
						@Override
						public void onSetted() {
						}
					}, new backListener() {
						@Override
						public void onBackClick() {
							// Going back from the set step reopens the stored login check dialog.
							loginCheckDialog.show();
						}
					});
				}
			});
			loginCheckDialog.show();
		}else{
			// Unlike the bound-phone path, this path passes no back listener to
			// enterPayPasswordSetProcess.
			WalletController.getInstance().enterBindNewPhoneProcess(getActivity(), new changeBindPhoneListener() {
				@Override
				public void onChanged(String newPhone) {
					// Runs only from onChanged, after the phone change reports success, and reuses
					// the same shared field.
					loginCheckDialog = WalletController.getInstance().enterLoginPsdCheckProcess(getActivity(), "modify_pay", new checkLoginPsdListener() {
						@Override
						public void callback(String encryptionPassword) {
							WalletController.getInstance().enterPayPasswordSetProcess(getActivity(), "modify_pay", encryptionPassword, new payPasswordSetListener() {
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

	/**
	 * Each resume re-queries the bind status for the login name row but does not reload the user
	 * info.
	 */
	public void onResume() {
		super.onResume();
		doCheckLoginName();
	};

	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the fragment becomes visible, both the user info and the login name state are
		// refreshed; hiding it does nothing.
		if (hidden == false) {
			UserCenterController.getInstance().getUserAccountInfo(userInfoCallback);
			doCheckLoginName();
		}
	}

	/**
	 * The row is clickable only when no phone is bound, no bind phone number is stored and no
	 * login password is set, and any one of these makes it unclickable. onFailed is not
	 * overridden, so only a successful reply changes the row.
	 */
	void doCheckLoginName() {
		WalletController.getInstance().getBindStatus(new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				if (!WalletManager.getInstance().isBindPhone() && Utils.isNull(WalletManager.getInstance().getBindPhoneNum()) && !WalletManager.getInstance().isLoginPsdSet()) {
					mLoginNameItem.setClickable(true);
				} else {
					mLoginNameItem.setClickable(false);
				}
			}
		});
	}

	@Override
	protected void onReceiveBroadcast(String action, Intent intent) {
		super.onReceiveBroadcast(action, intent);
		// The phone-set broadcast triggers the same re-check.
		if (ActionConstants.ACITON_LOGIN_PHONE_SETTED.equals(action)) {
			doCheckLoginName();
		}

	}

	@Override
	protected String[] provideBroadcastActions() {
		// This is the only action the fragment subscribes to, and onReceiveBroadcast matches
		// against it.
		String[] str = { ActionConstants.ACITON_LOGIN_PHONE_SETTED };
		return str;
	}
	/**
	 * Shared by the listeners in modifyPayPassword, and it stays null until the first payment
	 * password flow starts.
	 */
	Dialog loginCheckDialog = null;
}
