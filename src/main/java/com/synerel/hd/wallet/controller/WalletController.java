/*
 * Turns wallet screens' requests into calls on the shared WalletManager or into started screens
 * and shown dialogs. Each network method fills a fresh request-parameter object from its arguments
 * and fixed values, often adding a page_id made of a prefix plus VipHDApplication's
 * getExactlyCurrentTime value, then passes it with the caller's VipAPICallback to the matching
 * WalletManager method. Results come back only through that callback, since every network method
 * returns void. The navigation methods start activities with Intent extras, and the process
 * methods build a wallet dialog, show it at once and sometimes return it. One lazily created
 * instance is shared through getInstance.
 */
package com.synerel.hd.wallet.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.payment.ui.WalletReBindOldPhoneSmsDialog;
import com.synerel.hd.usercenter.model.BindWalletMobileParam;
import com.synerel.hd.wallet.manager.WalletManager;
import com.synerel.hd.wallet.model.BindNewBankCardParam;
import com.synerel.hd.wallet.model.BindStatusParam;
import com.synerel.hd.wallet.model.CheckLoginPsdParam;
import com.synerel.hd.wallet.model.GetWithDrawBankBranchParam;
import com.synerel.hd.wallet.model.GetWithDrawCityParam;
import com.synerel.hd.wallet.model.GetWithDrawCodeCheckParam;
import com.synerel.hd.wallet.model.GetWithDrawItemInfoParam;
import com.synerel.hd.wallet.model.GetWithDrawNameListParam;
import com.synerel.hd.wallet.model.GetWithDrawProvinceParam;
import com.synerel.hd.wallet.model.GetWithDrawRecordsParam;
import com.synerel.hd.wallet.model.GetWithDrawVerifiedCodeParam;
import com.synerel.hd.wallet.model.PayPsdVerCodeParam;
import com.synerel.hd.wallet.model.PhoneNumIsBindedParam;
import com.synerel.hd.wallet.model.PostWithDrawParam;
import com.synerel.hd.wallet.model.ReBindPhoneParam;
import com.synerel.hd.wallet.model.RealAuthCheckParam;
import com.synerel.hd.wallet.model.RealAuthVerSaveParam;
import com.synerel.hd.wallet.model.VerifyCodeCheckParam;
import com.synerel.hd.wallet.model.VerifyCodeParam;
import com.synerel.hd.wallet.model.WalletGetPublicKeySaltParam;
import com.synerel.hd.wallet.model.WalletParam;
import com.synerel.hd.wallet.model.WalletResetPsdParam;
import com.synerel.hd.wallet.model.WithDrawBindedCardListParam;
import com.synerel.hd.wallet.model.WithDrawCardSourceParam;
import com.synerel.hd.wallet.model.entity.WithDrawBindedCard;
import com.synerel.hd.wallet.model.interfaces.backListener;
import com.synerel.hd.wallet.model.interfaces.changeBindPhoneListener;
import com.synerel.hd.wallet.model.interfaces.checkLoginPsdListener;
import com.synerel.hd.wallet.model.interfaces.payPasswordSetListener;
import com.synerel.hd.wallet.model.unBindCardParam;
import com.synerel.hd.wallet.ui.CoinRecordListActivity;
import com.synerel.hd.wallet.ui.WalletInputBankCardInfoActivity;
import com.synerel.hd.wallet.ui.WalletLoginPasswordDialog;
import com.synerel.hd.wallet.ui.WalletNewBindPhoneDialog;
import com.synerel.hd.wallet.ui.WalletPayPsdSetDialog;
import com.synerel.hd.wallet.ui.WalletRecordListActivity;
import com.synerel.hd.wallet.ui.WalletWithDrawActivity;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.Md5Util;

public class WalletController {

	/**
	 * Holds the shared controller; it stays null until the first getInstance call.
	 */
	public static WalletController instance;
	
	/**
	 * Creates the controller on the first call and returns that same object on every later call,
	 * so all callers share one instance.
	 */
	public static WalletController getInstance() {
		if (instance == null) {
			instance = new WalletController();
		}
		return instance;
	}
	
	/**
	 * Private so that instances come only from getInstance.
	 */
	private WalletController() {
		
	}
	
	/**
	 * Picks the screen from hasTiecard. True opens the withdraw screen with the chosen card, and
	 * false opens the card-entry screen without any card. The receiving screens must read the same
	 * extra keys used here.
	 */
	public void Jump2WithDrawActivity(Context context, boolean hasTiecard, WithDrawBindedCard bean) {
		
		if (hasTiecard) {
			Intent intent = new Intent(context, WalletWithDrawActivity.class);
			intent.putExtra("hasTiecard", hasTiecard);
			// The card is only attached on this branch, so bean may be null when hasTiecard is
			// false.
			intent.putExtra("bindebank_card_result", bean);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, WalletInputBankCardInfoActivity.class);
			intent.putExtra("hasTiecard", hasTiecard);
			context.startActivity(intent);
		}
		
	}
	
	public void Jump2WalletRecordListActivity(Context context) {
		Intent intent = new Intent(context, WalletRecordListActivity.class);
		context.startActivity(intent);
	}
	
	public void Jump2CoinRecordListActivity(Context context) {
		Intent intent = new Intent(context, CoinRecordListActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Asks for the wallet detail with fixed values: newcustomer 0, version "2.0" and the fields
	 * "phone,result".
	 */
	public void getWalletDetail(VipAPICallback callback) {
		WalletParam param = new WalletParam();
		param.newcustomer = 0;
		param.page_id = "page_user_center_wallet_" + VipHDApplication.getInstance().getExactlyCurrentTime();
		param.ver = "2.0";
		param.fields = "phone,result";
		WalletManager.getInstance().getWalletDetail(param, callback);
	}
	
	/**
	 * Sends the code to the phone number WalletManager currently holds as bound, not to a number
	 * from the caller.
	 */
	public void sendSMSVerifyCode(String activityCode, VipAPICallback callback) {
		VerifyCodeParam param = new VerifyCodeParam();
		param.mobile_num = WalletManager.getInstance().getBindPhoneNum();
		param.activity_code = activityCode;
		param.page_id = "page_te_verify_smscode_" + VipHDApplication.getInstance().getExactlyCurrentTime();
		WalletManager.getInstance().sendSMSVerifyCode(param, callback);
	}
	
	/**
	 * Sends to the number the caller gives, and unlike the other overloads sets no page_id.
	 */
	public void sendSMSVerifyCode(String activityCode, String phoneNum, VipAPICallback callback) {
		VerifyCodeParam param = new VerifyCodeParam();
		param.mobile_num = phoneNum;
		param.activity_code = activityCode;
		WalletManager.getInstance().sendSMSVerifyCode(param, callback);
	}
	
	/**
	 * Only the pass mode is sent here; the target phone number is left for WalletManager or the
	 * server to decide.
	 */
	public void sendSMSBySetPayPsd(String passMode, VipAPICallback callback) {
		PayPsdVerCodeParam param = new PayPsdVerCodeParam();
		param.passMode = passMode;
		WalletManager.getInstance().sendSMSBySetPayPsd(param, callback);
	}

	/**
	 * The caller supplies the page_id prefix, and an underscore is inserted before the time value,
	 * so "page_x" becomes "page_x_" followed by that value.
	 */
	public void sendSMSVerifyCode(String activityCode, String page_id_prefix, String phoneNum, VipAPICallback callback) {
		VerifyCodeParam param = new VerifyCodeParam();
		param.mobile_num = phoneNum;
		param.activity_code = activityCode;
		param.page_id = page_id_prefix + "_" + VipHDApplication.getInstance().getExactlyCurrentTime();
		WalletManager.getInstance().sendSMSVerifyCode(param, callback);
	}
	
	/**
	 * Checks the code against the bound number held by WalletManager, so it has to be paired with
	 * the sendSMSVerifyCode overload that also used that number.
	 */
	public void SMSVerifyCodeCheck(String activityCode, String verifyCode, VipAPICallback callback) {
		VerifyCodeCheckParam param = new VerifyCodeCheckParam();
		param.activity_code = activityCode;
		param.verify_code = verifyCode;
		param.mobile_num = WalletManager.getInstance().getBindPhoneNum();
		WalletManager.getInstance().SMSVerifyCodeCheck(param, callback);
	}
	
	/**
	 * Same check as the overload above, with a caller-chosen page_id prefix joined by an
	 * underscore.
	 */
	public void SMSVerifyCodeCheck(String activityCode, String verifyCode, String page_id_prefix, VipAPICallback callback) {
		VerifyCodeCheckParam param = new VerifyCodeCheckParam();
		param.activity_code = activityCode;
		param.verify_code = verifyCode;
		param.mobile_num = WalletManager.getInstance().getBindPhoneNum();
		param.page_id = page_id_prefix + "_" + VipHDApplication.getInstance().getExactlyCurrentTime();
		WalletManager.getInstance().SMSVerifyCodeCheck(param, callback);
	}
	/**
	 * Checks against newPhoneNum instead of the bound number, for a code sent to a number that is
	 * not bound yet.
	 */
	public void SMSVerifyCodeCheck(String activityCode, String verifyCode, String page_id_prefix, String newPhoneNum, VipAPICallback callback) {
		VerifyCodeCheckParam param = new VerifyCodeCheckParam();
		param.activity_code = activityCode;
		param.verify_code = verifyCode;
		param.mobile_num = newPhoneNum;
		param.page_id = page_id_prefix + "_" + VipHDApplication.getInstance().getExactlyCurrentTime();
		WalletManager.getInstance().SMSVerifyCodeCheck(param, callback);
	}
	
	public void getPublicKeySalt(VipAPICallback callback) {
		WalletGetPublicKeySaltParam param = new WalletGetPublicKeySaltParam();
		param.page_id = "page_te_new_password_"+VipHDApplication.getInstance().getExactlyCurrentTime();
		WalletManager.getInstance().getPublicKeySalt(param, callback);
	}

	/**
	 * All four values go into the request as given; no hashing or encoding is applied here.
	 */
	public void resetWalletPassWord(String verCode, String passMode, String newPassword, String loginPass, VipAPICallback callback) {
		WalletResetPsdParam param = new WalletResetPsdParam();
		param.verifyCode = verCode;
		param.passMode = passMode;
		param.newPassword = newPassword;
		param.loginPass = loginPass;
		WalletManager.getInstance().resetWalletPassWord(param, callback);
	}
	
	/**
	 * Shows the dialog for binding a new phone; the outcome reaches the caller through listener
	 * and no dialog is returned.
	 */
	public void enterBindNewPhoneProcess(Activity context, changeBindPhoneListener listener) {
		WalletNewBindPhoneDialog dialog = new WalletNewBindPhoneDialog(context, listener);
        dialog.show();
	}
	
	/**
	 * Shows the dialog that starts a rebind by verifying the old phone's SMS code; results go to
	 * callback.
	 */
	public void enterReBindPhoneProcess(Activity context, changeBindPhoneListener callback) {
		WalletReBindOldPhoneSmsDialog dialog = new WalletReBindOldPhoneSmsDialog(context, callback);
        dialog.show();
	}
	/**
	 * Shows the pay-password dialog and returns it so the caller can keep or dismiss it.
	 */
	public Dialog enterPayPasswordSetProcess(Activity context, String page_from, String loginPass, payPasswordSetListener listener) {
		WalletPayPsdSetDialog dialog = new WalletPayPsdSetDialog(context, page_from, loginPass, listener);
		dialog.show();
		return dialog;
	}
	/**
	 * Also passes backListener into the dialog, letting the caller react to backing out of the
	 * process.
	 */
	public Dialog enterPayPasswordSetProcess(Activity context, String page_from, String loginPass, payPasswordSetListener listener, backListener backListener) {
		WalletPayPsdSetDialog dialog = new WalletPayPsdSetDialog(context, page_from, loginPass, listener, backListener);
		dialog.show();
		return dialog;
	}
	/**
	 * Takes title between page_from and loginPass. It differs from the first overload only by one
	 * extra String, so argument order decides which String becomes the title.
	 */
	public Dialog enterPayPasswordSetProcess(Activity context, String page_from, String title, String loginPass, payPasswordSetListener listener) {
		WalletPayPsdSetDialog dialog = new WalletPayPsdSetDialog(context, page_from, title, loginPass, listener);
		dialog.show();
		return dialog;
	}

	/**
	 * Sends both numbers, the password and is_use_control unchanged to
	 * WalletManager.BindNewMobile.
	 */
	public void bindNewMobile(String oldMobile, String newMobile, String psd, String is_use_control, VipAPICallback callback) {
		BindWalletMobileParam param = new BindWalletMobileParam();
		param.password = psd;
		param.old_mobile = oldMobile;
		param.new_mobile = newMobile;
		param.is_use_control = is_use_control;
		WalletManager.getInstance().BindNewMobile(param, callback);
	}
	
	/**
	 * Needs a verify code for both the old and the new number, so the caller must have checked
	 * both SMS codes before this request.
	 */
	public void reBindPhone(String oldMobile, String oldVerCode, String newMobile, String newVerCode, VipAPICallback callback) {
		ReBindPhoneParam param = new ReBindPhoneParam();
		param.old_mobile = oldMobile;
		param.old_verify_code = oldVerCode;
		param.new_mobile = newMobile;
		param.new_verify_code = newVerCode;
		
		WalletManager.getInstance().reBindPhone(param, callback);
		
	}
	
	/**
	 * Uses the same page_id prefix as getWalletDetail.
	 */
	public void getBindStatus(VipAPICallback callback) {
		BindStatusParam param = new BindStatusParam();
		param.page_id = "page_user_center_wallet_" + VipHDApplication.getInstance().getExactlyCurrentTime();
		
		WalletManager.getInstance().getBindStatus(param, callback);
	}
	
	/**
	 * getWithDrawNameList, getWithDrawSourceBankList, getWithDrawProvinceList, getWithDrawCityList
	 * and getWithDrawBankBranckList share the withdraw-card-info page_id prefix.
	 */
	public void getWithDrawNameList(VipAPICallback callback) {
		GetWithDrawNameListParam param = new GetWithDrawNameListParam();
		param.page_id = "page_te_vipwallet_withdraw_cardinfo_" + VipHDApplication.getInstance().getExactlyCurrentTime();
		WalletManager.getInstance().getWithDrawNameList(param, callback);	
	}
	
	public void getWithDrawBindedCardList(VipAPICallback callback) {
		WithDrawBindedCardListParam param = new WithDrawBindedCardListParam();
		param.page_id = "page_user_center_wallet_" + VipHDApplication.getInstance().getExactlyCurrentTime();
		WalletManager.getInstance().getWithDrawBindedCardList(param, callback);	
	}
	
	public void getWithDrawSourceBankList(VipAPICallback callback) {
		WithDrawCardSourceParam param = new WithDrawCardSourceParam();
		param.page_id = "page_te_vipwallet_withdraw_cardinfo_" + VipHDApplication.getInstance().getExactlyCurrentTime();
		WalletManager.getInstance().getWithDrawSourceBankList(param, callback);	
	}
	
	public void getWithDrawProvinceList(VipAPICallback callback) {
		GetWithDrawProvinceParam param = new GetWithDrawProvinceParam();
		param.page_id = "page_te_vipwallet_withdraw_cardinfo_" + VipHDApplication.getInstance().getExactlyCurrentTime();
		WalletManager.getInstance().getWithDrawProvinceList(param, callback);	
	}
	
	/**
	 * The cities requested are those of the province identified by proId.
	 */
	public void getWithDrawCityList(String proId, VipAPICallback callback) {
		GetWithDrawCityParam param = new GetWithDrawCityParam();
		param.provinceId = proId;
		param.page_id = "page_te_vipwallet_withdraw_cardinfo_" + VipHDApplication.getInstance().getExactlyCurrentTime();
		WalletManager.getInstance().getWithDrawCityList(param, callback);	
	}
	
	/**
	 * Narrows branches by bank, province and city together, so all three ids should come from the
	 * earlier bank, province and city lists.
	 */
	public void getWithDrawBankBranckList(String bankId, String provinceId, String cityId, VipAPICallback callback) {
		GetWithDrawBankBranchParam param = new GetWithDrawBankBranchParam();
		param.bankId = bankId;
		param.cityId = cityId;
		param.provinceId = provinceId;
		param.page_id = "page_te_vipwallet_withdraw_cardinfo_" + VipHDApplication.getInstance().getExactlyCurrentTime();
		WalletManager.getInstance().getWithDrawBankBranckList(param, callback);	
	}
	
	public void getWithDrawVerifiedCode(VipAPICallback callback) {
		GetWithDrawVerifiedCodeParam param = new GetWithDrawVerifiedCodeParam();
		param.page_id = "page_te_vipwallet_smsidentify_" + VipHDApplication.getInstance().getExactlyCurrentTime();
		WalletManager.getInstance().getWithDrawVerifiedCode(param, callback);	
	}
	
	/**
	 * force_invalid is sent as the string "true", not as a boolean.
	 */
	public void getWithDrawVerCodeCheck(String verify, String token, VipAPICallback callback) {
		GetWithDrawCodeCheckParam param = new GetWithDrawCodeCheckParam();
		param.verify = verify;
		param.token = token;
		param.force_invalid = "true";
		param.page_id = "page_te_vipwallet_smsidentify_" + VipHDApplication.getInstance().getExactlyCurrentTime();
		WalletManager.getInstance().getWithDrawVerCodeCheck(param, callback);	
	}
	
	/**
	 * The int arguments are turned into strings by concatenation, so page_num 2 and page_size 20
	 * are sent as "2" and "20". hide_account is always "1".
	 */
	public void getWithDrawRecords(int page_num, int page_size, VipAPICallback callback) {
		GetWithDrawRecordsParam param = new GetWithDrawRecordsParam();
		param.page_num = "" + page_num;
		param.page_size = "" + page_size;
		param.hide_account = "1";
		WalletManager.getInstance().getWithDrawRecords(param, callback);
	}
	
	public void getWithDrawItemInfo(String id, VipAPICallback callback) {
		GetWithDrawItemInfoParam param = new GetWithDrawItemInfoParam();
		param.id = id;
		param.page_id = "page_te_wallet_withdraw_record_" + VipHDApplication.getInstance().getExactlyCurrentTime();
		WalletManager.getInstance().getWithDrawItemInfo(param, callback);
	}
	
	/**
	 * Amount, password and pass mode go through as strings exactly as given; any formatting must
	 * be done by the caller.
	 */
	public void postWithDrawApply(String bindCardId, String money, String password, String passMode, String idNo, VipAPICallback callback) {
		PostWithDrawParam param = new PostWithDrawParam();
		param.bindCardId = bindCardId;
		param.money = money;
		param.password = password;
		param.passMode = passMode;
		param.idNo = idNo;
		WalletManager.getInstance().postWithDrawApply(param, callback);
	}
	
	/**
	 * The branch code is stored in the bank_sn field of the request, and is_new is always 1.
	 */
	public void bindNewBankCard(String province_code, String city_code, String bank_code, 
			String branch_code, String user_name, String card_num, String bank_name, VipAPICallback callback) {
		
		BindNewBankCardParam param = new BindNewBankCardParam();
		param.province_code = province_code;
		param.city_code = city_code;
		param.bank_code = bank_code;
		param.bank_sn = branch_code;
		param.user_name = user_name;
		param.card_num = card_num;
		param.bank_name = bank_name;
		param.is_new = 1;
		WalletManager.getInstance().bindNewbankCard(param, callback);
	}
	
	/**
	 * Sends only the card id; the request carries no password or verify code.
	 */
	public void unBindCard(String cardId, VipAPICallback callback) {
		unBindCardParam param = new unBindCardParam();
		param.card_id = cardId;
		WalletManager.getInstance().unBindCard(param, callback);
	}
	
	/**
	 * saveRealNameAuth and checkRealNameAuthInfo send the same two values but use different
	 * parameter types and WalletManager calls.
	 */
	public void saveRealNameAuth(String name, String identityNo, VipAPICallback callback) {
		RealAuthVerSaveParam param = new RealAuthVerSaveParam();
		param.identityName = name;
		param.identityNo = identityNo;
		WalletManager.getInstance().saveRealNameAuth(param, callback);
	}
	
	public void checkRealNameAuthInfo(String name, String identityNo, VipAPICallback callback) {
		RealAuthCheckParam param = new RealAuthCheckParam();
		param.identityName = name;
		param.identityNo = identityNo;
		WalletManager.getInstance().checkRealNameAuthInfo(param, callback);
	}
	
	/**
	 * Sends the MD5 of the password's bytes, not the plain text. getBytes uses the platform
	 * default charset, and a null psd throws NullPointerException before any request is made.
	 */
	public void checkLoginPassword(String psd, VipAPICallback callback) {
		CheckLoginPsdParam param = new CheckLoginPsdParam();
		param.password = Md5Util.makeMd5Sum(psd.getBytes());
		WalletManager.getInstance().checkLoginPassword(param, callback);
	}
	/**
	 * Shows the login-password dialog with from_name passed through, and returns it so the caller
	 * can dismiss it.
	 */
	public Dialog enterLoginPsdCheckProcess(Activity context, String from_name, checkLoginPsdListener listener) {
		WalletLoginPasswordDialog dialog = new WalletLoginPasswordDialog(context, from_name, listener);
		dialog.show();
		return dialog;
	}
	/**
	 * Same as the overload above without from_name.
	 */
	public Dialog enterLoginPsdCheckProcess(Activity context, checkLoginPsdListener listener) {
		WalletLoginPasswordDialog dialog = new WalletLoginPasswordDialog(context, listener);
		dialog.show();
		return dialog;
	}	
	
	/**
	 * Asks whether phoneNum is already bound; the answer arrives only through callback.
	 */
	public void checkIsBinded(String phoneNum, VipAPICallback callback) {
		PhoneNumIsBindedParam param = new PhoneNumIsBindedParam();
		param.mobile = phoneNum;
		WalletManager.getInstance().checkIsBinded(param, callback);
	}
}
