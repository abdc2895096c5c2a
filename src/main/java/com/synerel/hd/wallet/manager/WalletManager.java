/*
 * A lazily created singleton that sends the wallet's HTTP requests through ManagerUtil.get or
 * ManagerUtil.post and hands each outcome back through a VipAPICallback. The requests cover wallet
 * details, SMS codes, pay-password reset, phone binding, bank cards, withdrawal lookups and
 * submission, real-name checks and login-password checks. Each request method builds its URL in
 * one of two ways: from the param's own service field via getApiUrlPrefix, or from a fixed path
 * constant via getRestUrlPrefix. It then wraps the caller's callback in an anonymous
 * VipAPICallback that forwards success or failure only when that callback is non-null. Some
 * wrappers first store the response in fields: wallet details, bind-status flags and the
 * withdrawal name, bank, province, city and branch lists. The plain getters read those fields, so
 * they show whatever the last completed request left there until clearWalletData or another
 * request changes them.
 */
package com.synerel.hd.wallet.manager;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.hd.usercenter.model.BindWalletMobileParam;
import com.synerel.hd.usercenter.model.BindWalletMobileResult;
import com.synerel.hd.vipcoin.manager.VipCoinManager;
import com.synerel.hd.wallet.model.BindNewBankCardParam;
import com.synerel.hd.wallet.model.BindNewBankCardResult;
import com.synerel.hd.wallet.model.BindStatusParam;
import com.synerel.hd.wallet.model.BindStatusResult;
import com.synerel.hd.wallet.model.CheckLoginPsdParam;
import com.synerel.hd.wallet.model.CheckLoginPsdResult;
import com.synerel.hd.wallet.model.GetWithDrawBankBranchParam;
import com.synerel.hd.wallet.model.GetWithDrawBankBranchResult;
import com.synerel.hd.wallet.model.GetWithDrawCityParam;
import com.synerel.hd.wallet.model.GetWithDrawCityResult;
import com.synerel.hd.wallet.model.GetWithDrawCodeCheckParam;
import com.synerel.hd.wallet.model.GetWithDrawCodeCheckResult;
import com.synerel.hd.wallet.model.GetWithDrawItemInfoParam;
import com.synerel.hd.wallet.model.GetWithDrawItemInfoResult;
import com.synerel.hd.wallet.model.GetWithDrawNameListParam;
import com.synerel.hd.wallet.model.GetWithDrawNameListResult;
import com.synerel.hd.wallet.model.GetWithDrawProvinceParam;
import com.synerel.hd.wallet.model.GetWithDrawProvinceResult;
import com.synerel.hd.wallet.model.GetWithDrawRecordsParam;
import com.synerel.hd.wallet.model.GetWithDrawRecordsResult;
import com.synerel.hd.wallet.model.GetWithDrawVerifiedCodeParam;
import com.synerel.hd.wallet.model.GetWithDrawVerifiedCodeResult;
import com.synerel.hd.wallet.model.PayPsdVerCodeParam;
import com.synerel.hd.wallet.model.PhoneNumIsBindedParam;
import com.synerel.hd.wallet.model.PhoneNumIsBindedResult;
import com.synerel.hd.wallet.model.PostWithDrawParam;
import com.synerel.hd.wallet.model.PostWithDrawRsult;
import com.synerel.hd.wallet.model.ReBindPhoneParam;
import com.synerel.hd.wallet.model.ReBindPhoneResult;
import com.synerel.hd.wallet.model.RealAuthCheckParam;
import com.synerel.hd.wallet.model.RealAuthCheckResault;
import com.synerel.hd.wallet.model.RealAuthVerSaveParam;
import com.synerel.hd.wallet.model.RealAuthVerSaveResult;
import com.synerel.hd.wallet.model.VerifyCodeCheckParam;
import com.synerel.hd.wallet.model.VerifyCodeParam;
import com.synerel.hd.wallet.model.VerifyCodeResult;
import com.synerel.hd.wallet.model.WalletBean;
import com.synerel.hd.wallet.model.WalletGetPublicKeySaltParam;
import com.synerel.hd.wallet.model.WalletGetPublicKeySaltResult;
import com.synerel.hd.wallet.model.WalletParam;
import com.synerel.hd.wallet.model.WalletResetPsdParam;
import com.synerel.hd.wallet.model.WalletResetPsdResult;
import com.synerel.hd.wallet.model.WithDrawBankSourceResult;
import com.synerel.hd.wallet.model.WithDrawBindedCardListParam;
import com.synerel.hd.wallet.model.WithDrawCardSourceParam;
import com.synerel.hd.wallet.model.WithDrawIsBindBankCardResult;
import com.synerel.hd.wallet.model.unBindCardParam;
import com.synerel.hd.wallet.model.unBindCardResult;
import com.synerel.sdk.api.VipAPICallback;

import java.util.List;

/**
 * 钱袋
 * 
 */
public class WalletManager {
	
	/**
	 * Log tag for the debug lines written by BindNewMobile, getBindStatus and
	 * getWithDrawBindedCardList.
	 */
	public static final String TAG = WalletManager.class.getSimpleName();
	
	// 短信验证URL
	public static final String GET_VERIFIED_CODE =  "/user/verify/getVerifiedCode";
	public static final String GET_VERIFIEDCODE =  "/user/verify/getVerifiedCode";
	
	// 提交校验的url
	public static final String CHECK_VERIFY_CODE =  "/user/verify/check_verify_code";
	
	// 实名认证查询url
	public static final String CHECK_REAL_NAME_AUTH_INFO = "/user/real_auth/validate";
	// 保存实名认证URL
	public static final String SAVE_REAL_NAME_AUTH = "/user/real_auth/verify_and_save";
	// 钱袋：绑定新的银行卡
	public static final String WALLET_BIND_BANK_CARD = "/wallet/bind_bank_card";
	// 快捷支付: 钱袋解绑已经绑定的银行卡
	public static final String user_unbind_card = "/fastpayment/user_unbind_card";
	// 用户是否绑定过手机接口
	public static final String isBinded = "/user/isBinded";
	// 钱袋：已绑定的银行卡列表url
	public static final String BIND_CARD =  "/wallet/bind_bank/list/v2";
	// 钱袋：验证登录密码
	public static final String WALLET_CHECK_LOGIN_PASSWORD = "/user/password/check";
	/**
	 * Holds the one shared instance; it stays null until the first getInstance call creates it.
	 */
	public static WalletManager instance ;
	// 钱袋信息
	private WalletBean walletBean = null ;
	
	// 是否设置了支付密码
	private boolean isPasswordSet = false ;
	
	// 是否绑定手机
	private boolean isBindPhone = false ;
	// 是否设置过登录密码
	private boolean isLoginPsdSet = false;
	
	// 绑定的手机号
	private String bindPhoneNum = "";
	
	/**
	 * Private so that instances come only from getInstance, which keeps the cached wallet state in
	 * one object.
	 */
	private WalletManager() {
	}
	
	/**
	 * Filled only by a successful getBindStatus; it stays false until then, and clearWalletData
	 * does not reset it.
	 */
	public boolean isLoginPsdSet() {
		return isLoginPsdSet;
	}

	/**
	 * True after setBindPhoneNum, after setIsBindPhone(true), or after getBindStatus reads an
	 * isMobileBind value of 1.
	 */
	public boolean isBindPhone() {
		return isBindPhone;
	}

	/**
	 * Reports the isPasswordSet flag that getBindStatus sets from its response; clearWalletData
	 * puts it back to false.
	 */
	public boolean isPayPasswordSet(){
		return isPasswordSet;
	}
	
	// 用于页面获取验证码的手机号
	public String getBindPhoneNum() {
		// Returns the number that getBindStatus stored or a page set; it is an empty string after
		// clearWalletData.
		return bindPhoneNum;
	}

	public void setBindPhoneNum(String bindPhoneNum) {
		// Any value, even an empty string, is stored as given, and the next line marks the phone
		// as bound.
		this.bindPhoneNum = bindPhoneNum;
		// Because of this call, a caller that wants the phone to count as unbound must call
		// setIsBindPhone(false) after this setter; clearWalletData does exactly that.
		setIsBindPhone(true);
	}
	
	public void setIsBindPhone(boolean isBindPhone) {
		this.isBindPhone = isBindPhone;
	}
	
	//  提现接口所用到的数据缓存
	private List withDrawNames = null;
	/**
	 * Each cached list keeps the raw List from its response's data field and is replaced only by
	 * the matching request's successful callback.
	 */
	private List withDrawBanks = null;
	private List withDrawProvince = null;
	private List withDrawCity = null;
	private List withDrawBranchs = null;
	
	/**
	 * Returns null until getWithDrawNameList succeeds, and then the same list object the response
	 * held, not a copy.
	 */
	public List getWithDrawNames(){
		return withDrawNames;
	}
	
	/**
	 * Null until getWithDrawSourceBankList has succeeded at least once.
	 */
	public List getWithDrawBanks(){
		return withDrawBanks;
	}
	
	/**
	 * Null until getWithDrawProvinceList has succeeded at least once.
	 */
	public List getWithDrawProvince(){
		return withDrawProvince;
	}
	
	/**
	 * Holds the list from the last successful getWithDrawCityList or from the last setWithDrawCity
	 * call, whichever ran later.
	 */
	public List getWithDrawCity(){
		return withDrawCity;
	}
	
	public void setWithDrawCity(List list){
		// The next successful getWithDrawCityList overwrites whatever is set here.
		withDrawCity = list;
	}
	
	public List getWithDrawBranchs(){
		// Null until getWithDrawBankBranckList has succeeded at least once.
		return withDrawBranchs;
	}
	
	/**
	 * Resets wallet details, the pay-password flag, the coin data and the bound phone. It leaves
	 * isLoginPsdSet and the five cached withdrawal lists as they are.
	 */
	public void clearWalletData(){
		walletBean = null ;
		isPasswordSet = false ;
		VipCoinManager.getInstance().clearCoinData();;
		// Setting the number to an empty string also sets isBindPhone to true inside
		// setBindPhoneNum, so the next line must run after it to end with the phone marked as
		// unbound.
		setBindPhoneNum("");
		setIsBindPhone(false);
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static WalletManager getInstance(){
		if(instance == null){
			instance = new WalletManager();
		}
		return instance ;
	}
	
	/**
	 * 获取钱袋信息
	 * 
	 * @param callback
	 */
	public void getWalletDetail(WalletParam param, final VipAPICallback callback) {
		// The endpoint comes from the param's service field, so param must be non-null and must
		// carry its service value.
		String url = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
		ManagerUtil.get(url, param, WalletBean.class, new VipAPICallback() {

			@Override
			public void onSuccess(final Object data) {
				// The response is cast straight to WalletBean and kept, so the money getters read
				// it until the next fetch or clearWalletData.
				walletBean = (WalletBean) data;
				if(callback != null){
					callback.onSuccess(data);
				}
			}

			@Override
			public void onFailed(final AjaxStatus status) {
				// A failed fetch drops the previous details, so the money getters fall back to 0
				// rather than showing stale amounts.
				walletBean = null ;
				if(callback != null){
					callback.onFailed(status);
				}
			}
			
		});
	}
	
	// 金币钱包：总额度
	public double getWalletTotalMoney(){
		// Returns 0 when no details are held, for example before the first fetch or after a failed
		// one.
		return walletBean == null ? 0 : walletBean.getTotal();
	}
	
	// 金币钱包：可用余额
	public double getWalletEnanleMoney(){
		// Same fallback as the total: 0 with no walletBean, otherwise the bean's enable-money
		// value.
		return walletBean == null ? 0 : walletBean.getEnableMoney();
	}
	
	// 金币钱包：可提现金额
	public double getWalletToCash(){
		// Same fallback: 0 with no walletBean, otherwise the bean's to-cash value.
		return walletBean == null ? 0 : walletBean.getToCash();
	}
	/**
	 * 发送短信验证码
	 * 
	 * @param param
	 * @param callback
	 */
	public void sendSMSVerifyCode(VerifyCodeParam param,final VipAPICallback callback){
		// Builds the URL from param.service and sends a GET, while the pay-password variant below
		// posts to a fixed path.
		String url = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
		ManagerUtil.get(url, param, VerifyCodeResult.class, new VipAPICallback(){

			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				// The response is forwarded unchanged and nothing is cached; a null callback makes
				// the request fire-and-forget.
				if(callback != null){
					callback.onSuccess(data);
				}
			}

			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				if(callback != null){
					callback.onFailed(status);
				}
			}
		});
	}
	
	// 钱袋重置密码的时候发送验证码
	public static final String wallet_get_verify_code  = "/wallet/pay_password/get_reset_verify";
	
	public void sendSMSBySetPayPsd(PayPsdVerCodeParam param,final VipAPICallback callback){
		// Posts to the fixed reset-verify path instead of reading a service from the param.
		String url = HostRouterManager.getInstance().getRestUrlPrefix(wallet_get_verify_code);
		ManagerUtil.post(url, param, VerifyCodeResult.class, new VipAPICallback(){

			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				if(callback != null){
					callback.onSuccess(data);
				}
			}

			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				if(callback != null){
					callback.onFailed(status);
				}
			}
		});
	}
	
	/**验证短信
	 * @param param
	 * @param callback
	 */
	public void SMSVerifyCodeCheck(VerifyCodeCheckParam param, final VipAPICallback callback){
		// Sends a GET to the endpoint named by param.service and parses the reply as a
		// VerifyCodeResult, the same type the send methods use.
		String url = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
		ManagerUtil.get(url, param, VerifyCodeResult.class, new VipAPICallback(){

			@Override
			public void onSuccess(final Object data) {
				super.onSuccess(data);
				if(callback != null){
					callback.onSuccess(data);
				}
			}

			@Override
			public void onFailed(final AjaxStatus status) {
				super.onFailed(status);
				if(callback != null){
					callback.onFailed(status);
				}
			}
			
		});
	}
	
	
	// 获取公钥的salt值
	public void getPublicKeySalt(WalletGetPublicKeySaltParam param, final VipAPICallback callback){
		
		// The endpoint comes from param.service, and the WalletGetPublicKeySaltResult is passed
		// through without being stored.
		String url = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
		
		ManagerUtil.get(url, param, WalletGetPublicKeySaltResult.class, new VipAPICallback (){
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				if(callback != null){
					callback.onSuccess(data);
				}
			}

			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				if(callback != null){
					callback.onFailed(status);
				}
			}
		});
	}
	
	// 重置支付密码url
	public static final String wallet_set_pay_password = "/wallet/pay_password/reset";
	
	/**重置钱袋数据密码
	 * @param param
	 * @param callback
	 */
	public void resetWalletPassWord(WalletResetPsdParam param, final VipAPICallback callback){
		// Posts the reset request to the fixed wallet_set_pay_password path. isPasswordSet is not
		// updated here; only getBindStatus changes it.
		String url = HostRouterManager.getInstance().getRestUrlPrefix(wallet_set_pay_password);
		ManagerUtil.post(url, param, WalletResetPsdResult.class, new VipAPICallback(){

			@Override
			public void onSuccess(final Object data) {
				super.onSuccess(data);
				if(callback != null){
					callback.onSuccess(data);
				}
			}

			@Override
			public void onFailed(final AjaxStatus status) {
				super.onFailed(status);
				if(callback != null){
					callback.onFailed(status);
				}
			}
			
		});
	}
	
	/**
	 * Same path as the literal that reBindPhone posts to. BindNewMobile does not use this
	 * constant; it builds its URL from param.service.
	 */
	public static final String bind_wallet_mobile = "/user/wallet/bind_wallet_mobile";
	
	/**绑定手机
	 * @param param
	 * @param callback
	 */
	public void BindNewMobile(BindWalletMobileParam param, final VipAPICallback callback){
		// Reaches its endpoint through param.service and GET, with the built URL written to the
		// debug log.
		String url = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
		Logs.d(TAG, "BindNewMobile: " + url);
		ManagerUtil.get(url, param, BindWalletMobileResult.class, new VipAPICallback(){

			@Override
			public void onSuccess(final Object data) {
				super.onSuccess(data);
				if(callback != null){
					callback.onSuccess(data);
				}
			}

			@Override
			public void onFailed(final AjaxStatus status) {
				super.onFailed(status);
				if(callback != null){
					callback.onFailed(status);
				}
			}
			
		});
	}
	
	/**更换绑定手机(新绑定的手机)
	 * @param param
	 * @param callback
	 */
	public void reBindPhone(ReBindPhoneParam param, final VipAPICallback callback){
		// Same path string as bind_wallet_mobile, here sent as a POST on the REST prefix with a
		// ReBindPhoneParam. isBindPhone and bindPhoneNum are not updated on success.
		String bindPhoneUrl = "/user/wallet/bind_wallet_mobile";
		String url = HostRouterManager.getInstance().getRestUrlPrefix(bindPhoneUrl);
		ManagerUtil.post(url, param, ReBindPhoneResult.class, new VipAPICallback(){

			@Override
			public void onSuccess(final Object data) {
				super.onSuccess(data);
				if(callback != null){
					callback.onSuccess(data);
				}
			}

			@Override
			public void onFailed(final AjaxStatus status) {
				super.onFailed(status);
				if(callback != null){
					callback.onFailed(status);
				}
			}
		});
	}
	
	// 获取绑定状态url
	public static final String BIND_STATUS = "/wallet/bind_status/get";
	
	// 获取绑定状态
	public void getBindStatus(BindStatusParam param,final VipAPICallback callback){
		// The one request whose success refreshes the four bind fields that the getters above
		// report.
		String url = HostRouterManager.getInstance().getRestUrlPrefix(BIND_STATUS);
		Logs.d(TAG, "getBindStatus: " + url);
		ManagerUtil.get(url, param, BindStatusResult.class, new VipAPICallback(){
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				// Parsing sits in a try block, so a null data field or an unexpected result type
				// is ignored and the callback below still gets onSuccess.
				try {
					BindStatusResult bean = (BindStatusResult) data;
					// Each flag is true only for the exact value 1; for example, isMobileBind 0 or
					// 2 gives false. The assignments run in order, so if a later one throws, the
					// earlier ones stay applied.
					isPasswordSet = bean.data.isPasswordSet == 1; 
					isBindPhone = bean.data.isMobileBind == 1;
					isLoginPsdSet = bean.data.isLoginPasswordSet == 1;
					// Written straight to the field, not through setBindPhoneNum, so isBindPhone
					// keeps the value read from isMobileBind on the line above.
					bindPhoneNum = bean.data.mobileNum;
				} catch (Exception e) {
				}
				// Runs whether or not the parse above succeeded, with the original response
				// object.
				if(callback != null){
					callback.onSuccess(data);
				}
			}

			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				if(callback != null){
					callback.onFailed(status);
				}
			}
		});
	}
	
	// 提现页查询绑定卡信息
	public void getWithDrawBindedCardList(WithDrawBindedCardListParam param,final VipAPICallback callback){
		// Sends a GET to the BIND_CARD list path and passes the WithDrawIsBindBankCardResult
		// through without caching it.
		String url = HostRouterManager.getInstance().getRestUrlPrefix(BIND_CARD);
		Logs.d(TAG, "getBindCardList: " + url);
		ManagerUtil.get(url, param, WithDrawIsBindBankCardResult.class, new VipAPICallback(){
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				if(callback != null){
					callback.onSuccess(data);
				}
			}

			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				if(callback != null){
					callback.onFailed(status);
				}
			}
		});
	}
	
	// 提现姓名列表url
	public static final String NAME_LIST = "/wallet/get_withdrawal_name";
	
	// 提现页查询姓名接口
	public void getWithDrawNameList(GetWithDrawNameListParam param,final VipAPICallback callback){
		String url = HostRouterManager.getInstance().getRestUrlPrefix(NAME_LIST);
		ManagerUtil.get(url, param, GetWithDrawNameListResult.class, new VipAPICallback(){
			@Override
			public void onSuccess(final Object data) {
				super.onSuccess(data);
				// A null response leaves the previous name cache in place. A response whose data
				// field is null clears the cache to null.
				if(data != null){
					GetWithDrawNameListResult bean = (GetWithDrawNameListResult) data;
					if(bean != null){
						withDrawNames = bean.data;
					}
				}
				if(callback != null){
					callback.onSuccess(data);
				}
			}

			@Override
			public void onFailed(final AjaxStatus status) {
				super.onFailed(status);
				if(callback != null){
					callback.onFailed(status);
				}
			}
			
		});
	}
	
	// 提现页获取银行卡列表url
	public static final String BANK_LIST =  "/wallet/bank/list/v2";
	// 提现页获取银行卡列表
	public void getWithDrawSourceBankList(WithDrawCardSourceParam param,final VipAPICallback callback){
		// Sends a GET to BANK_LIST; a non-null response replaces withDrawBanks before the caller
		// is told.
		String url = HostRouterManager.getInstance().getRestUrlPrefix(BANK_LIST);
		ManagerUtil.get(url, param, WithDrawBankSourceResult.class, new VipAPICallback(){
			@Override
			public void onSuccess(final Object data) {
				super.onSuccess(data);
				if(data != null){
					WithDrawBankSourceResult bean = (WithDrawBankSourceResult) data;
					if(bean != null){
						withDrawBanks = bean.data;
					}
				}
				if(callback != null){
					callback.onSuccess(data);
				}
			}

			@Override
			public void onFailed(final AjaxStatus status) {
				super.onFailed(status);
				if(callback != null){
					callback.onFailed(status);
				}
			}
			
		});
	}
	
	// 省份列表url
	public static final String PROVINCE_LIST = "/wallet/province/list/v2";
	
	// 获取省份列表
	public void getWithDrawProvinceList(GetWithDrawProvinceParam param,final VipAPICallback callback){
		// Sends a GET to PROVINCE_LIST; a non-null response replaces withDrawProvince before the
		// caller is told.
		String url = HostRouterManager.getInstance().getRestUrlPrefix(PROVINCE_LIST);
		ManagerUtil.get(url, param, GetWithDrawProvinceResult.class, new VipAPICallback(){
			@Override
			public void onSuccess(final Object data) {
				super.onSuccess(data);
				if(data != null){
					GetWithDrawProvinceResult bean = (GetWithDrawProvinceResult) data;
					if(bean != null){
						withDrawProvince = bean.data;
					}
				}
				if(callback != null){
					callback.onSuccess(data);
				}
			}

			@Override
			public void onFailed(final AjaxStatus status) {
				super.onFailed(status);
				if(callback != null){
					callback.onFailed(status);
				}
			}
			
		});
	}
	
	// 城市列表url
	public static final String CITY_LIST = "/wallet/city/list/v2";
	
	/**套嵌：获取城市列表
	 * @param param
	 * @param callback
	 */
	public void getWithDrawCityList(GetWithDrawCityParam param,final VipAPICallback callback){
		// Each successful call replaces the whole city cache with the new response, so only the
		// list from the latest request is kept.
		String url = HostRouterManager.getInstance().getRestUrlPrefix(CITY_LIST);
		ManagerUtil.get(url, param, GetWithDrawCityResult.class, new VipAPICallback(){
			@Override
			public void onSuccess(final Object data) {
				super.onSuccess(data);
				if(data != null){
					GetWithDrawCityResult bean = (GetWithDrawCityResult) data;
					if(bean != null){
						withDrawCity = bean.data;
					}
				}
				if(callback != null){
					callback.onSuccess(data);
				}
			}

			@Override
			public void onFailed(final AjaxStatus status) {
				super.onFailed(status);
				if(callback != null){
					callback.onFailed(status);
				}
			}
			
		});
	}
	
	// 支行接口url
	public static final String BANK_BRANCH = "/wallet/branch/list/v2";
	
	/**获取支行列表
	 * @param param
	 * @param callback
	 */
	public void getWithDrawBankBranckList(GetWithDrawBankBranchParam param,final VipAPICallback callback){
		// Sends a GET to BANK_BRANCH; a non-null response replaces withDrawBranchs before the
		// caller is told.
		String url = HostRouterManager.getInstance().getRestUrlPrefix(BANK_BRANCH);
		ManagerUtil.get(url, param, GetWithDrawBankBranchResult.class, new VipAPICallback(){
			@Override
			public void onSuccess(final Object data) {
				super.onSuccess(data);
				if(data != null){
					GetWithDrawBankBranchResult bean = (GetWithDrawBankBranchResult) data;
					if(bean != null){
						withDrawBranchs = bean.data;
					}
				}
				if(callback != null){
					callback.onSuccess(data);
				}
			}
			@Override
			public void onFailed(final AjaxStatus status) {
				super.onFailed(status);
				if(callback != null){
					callback.onFailed(status);
				}
			}
			
		});
	}
	
	// 用于提现的验证码
	public void getWithDrawVerifiedCode(GetWithDrawVerifiedCodeParam param,final VipAPICallback callback){
		// Posts to the same getVerifiedCode path that sendSMSVerifyCode reaches by service, here
		// through the REST prefix with its own param and result types.
		String url = HostRouterManager.getInstance().getRestUrlPrefix(GET_VERIFIED_CODE);
		ManagerUtil.post(url, param, GetWithDrawVerifiedCodeResult.class, new VipAPICallback(){
			@Override
			public void onSuccess(final Object data) {
				super.onSuccess(data);
				if(callback != null){
					callback.onSuccess(data);
				}
			}

			@Override
			public void onFailed(final AjaxStatus status) {
				super.onFailed(status);
				if(callback != null){
					callback.onFailed(status);
				}
			}
			
		});
	}
	
	// 用于提现的验证码验证
	public void getWithDrawVerCodeCheck(GetWithDrawCodeCheckParam param,final VipAPICallback callback){
		// Posts to the CHECK_VERIFY_CODE path and forwards the GetWithDrawCodeCheckResult without
		// storing anything.
		String url = HostRouterManager.getInstance().getRestUrlPrefix(CHECK_VERIFY_CODE);
		ManagerUtil.post(url, param, GetWithDrawCodeCheckResult.class, new VipAPICallback(){
			@Override
			public void onSuccess(final Object data) {
				super.onSuccess(data);
				if(callback != null){
					callback.onSuccess(data);
				}
			}
			@Override
			public void onFailed(final AjaxStatus status) {
				super.onFailed(status);
				if(callback != null){
					callback.onFailed(status);
				}
			}
			
		});
	}
	
	// 提现记录url
	public static final String GET_WITHDRAWAL_RECORD =  "/wallet/get_withdrawal_record";
	
	// 获取提现记录
	public void getWithDrawRecords(GetWithDrawRecordsParam param,final VipAPICallback callback){
		// Sends a GET for the withdrawal records and passes the result through uncached.
		String url = HostRouterManager.getInstance().getRestUrlPrefix(GET_WITHDRAWAL_RECORD);
		ManagerUtil.get(url, param, GetWithDrawRecordsResult.class, new VipAPICallback(){
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				if(callback != null){
					callback.onSuccess(data);
				}
			}

			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				if(callback != null){
					callback.onFailed(status);
				}
			}
			
		});
	}
	
	// 提现的items信息url
	public static final String GET_WITHDRAW_STATUS_INFO = "/wallet/get_withdraw_status_info";
	
	// 获取提现的items信息
	public void getWithDrawItemInfo(GetWithDrawItemInfoParam param,final VipAPICallback callback){
		// Sends a GET for the withdrawal status items and passes the result through uncached.
		String url = HostRouterManager.getInstance().getRestUrlPrefix(GET_WITHDRAW_STATUS_INFO);
		ManagerUtil.get(url, param, GetWithDrawItemInfoResult.class, new VipAPICallback(){
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				if(callback != null){
					callback.onSuccess(data);
				}
			}

			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				if(callback != null){
					callback.onFailed(status);
				}
			}
		});
	}
	
	public void postWithDrawApply(PostWithDrawParam param,final VipAPICallback callback){
		// WITH_DRAW_MONEY_SUBMIT is a static constant, so declaring it below this method makes no
		// difference to its value here.
		String url = HostRouterManager.getInstance().getRestUrlPrefix(WITH_DRAW_MONEY_SUBMIT);
		ManagerUtil.post(url, param, PostWithDrawRsult.class, new VipAPICallback(){
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				if(callback != null){
					callback.onSuccess(data);
				}
			}
			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				if(callback != null){
					callback.onFailed(status);
				}
			}
		});
	}
	
	// 提现接口的url
	public static final String WITH_DRAW_MONEY_SUBMIT = "/wallet/withdrawal_money/v2";
	
	public void bindNewbankCard(BindNewBankCardParam param,final VipAPICallback callback){
		// Posts the new card to WALLET_BIND_BANK_CARD and does not change the withDrawBanks cache
		// or any bind flags.
		String url = HostRouterManager.getInstance().getRestUrlPrefix(WALLET_BIND_BANK_CARD);
		ManagerUtil.post(url, param, BindNewBankCardResult.class, new VipAPICallback(){
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				if(callback != null){
					callback.onSuccess(data);
				}
			}
			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				if(callback != null){
					callback.onFailed(status);
				}
			}
		});
	}
	
	/** 快捷支付：解绑银行卡
	 * */
	public void unBindCard(unBindCardParam param,final VipAPICallback callback){
		// Sends a GET to the fast-payment unbind path and leaves every cached field unchanged.
		String url = HostRouterManager.getInstance().getRestUrlPrefix(user_unbind_card);
		ManagerUtil.get(url, param, unBindCardResult.class, new VipAPICallback(){
			@Override
			public void onSuccess(final Object data) {
				super.onSuccess(data);
				if(callback != null){
					callback.onSuccess(data);
				}
			}
			@Override
			public void onFailed(final AjaxStatus status) {
				super.onFailed(status);
				if(callback != null){
					callback.onFailed(status);
				}
			}
		});
	}
	
	/**
	 * 保存实名认证信息
	 */
	public void saveRealNameAuth(RealAuthVerSaveParam param,final VipAPICallback callback){
		// The save goes out as a GET on SAVE_REAL_NAME_AUTH, not a POST, and its result is
		// forwarded unstored.
		String url = HostRouterManager.getInstance().getRestUrlPrefix(SAVE_REAL_NAME_AUTH);
		ManagerUtil.get(url, param, RealAuthVerSaveResult.class, new VipAPICallback(){
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				if(callback != null){
					callback.onSuccess(data);
				}
			}

			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				if(callback != null){
					callback.onFailed(status);
				}
			}
		});
	}
	
	/**查询实名认证整个校验信息
	 * @param param
	 * @param callback
	 */
	public void checkRealNameAuthInfo(final RealAuthCheckParam param,final VipAPICallback callback){
		// Sends a GET to the real-name validate path; the reply is parsed as RealAuthCheckResault
		// and passed through.
		String url = HostRouterManager.getInstance().getRestUrlPrefix(CHECK_REAL_NAME_AUTH_INFO);
		ManagerUtil.get(url, param, RealAuthCheckResault.class, new VipAPICallback(){
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				if(callback != null){
					callback.onSuccess(data);
				}
			}
			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				if(callback != null){
					callback.onFailed(status);
				}
			}
		});
	}
	
	/**验证登录密码
	 * @param param
	 * @param callback
	 */
	public void checkLoginPassword(CheckLoginPsdParam param,final VipAPICallback callback){
		// Posts to the password-check path; a success here does not change isLoginPsdSet.
		String url = HostRouterManager.getInstance().getRestUrlPrefix(WALLET_CHECK_LOGIN_PASSWORD);
		ManagerUtil.post(url, param, CheckLoginPsdResult.class, new VipAPICallback(){
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				if(callback != null){
					callback.onSuccess(data);
				}
			}

			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				if(callback != null){
					callback.onFailed(status);
				}
			}	
		});
	}
	
	
	/**判断当前手机号是否绑定
	 * @param param
	 * @param callback
	 */
	public void checkIsBinded(PhoneNumIsBindedParam param ,final VipAPICallback callback){
		// Posts to the isBinded path; the answer goes only to the caller, and isBindPhone is left
		// as it is.
		String url = HostRouterManager.getInstance().getRestUrlPrefix(isBinded);
		ManagerUtil.post(url, param, PhoneNumIsBindedResult.class, new VipAPICallback(){
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				if(callback != null){
					callback.onSuccess(data);
				}
			}

			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				if(callback != null){
					callback.onFailed(status);
				}
			}	
		});
	}
	
}
