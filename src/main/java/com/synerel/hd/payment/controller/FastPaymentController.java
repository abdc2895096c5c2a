/*
 * Turns quick-payment arguments into request parameter objects and forwards each one, with the
 * caller's callback, to the matching FastPaymentManager method, so results arrive only through the
 * callback. The controller is a lazily created singleton whose only field is its instance. Card,
 * identity and verification values pass through Des3Helper.des3EncodeECB before sending, while
 * tokens, ids and codes go as given. Every argument is a String, so calls are positional and a
 * swapped pair of arguments still compiles.
 */
package com.synerel.hd.payment.controller;

import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.utils.Des3Helper;
import com.synerel.hd.payment.manager.FastPaymentManager;
import com.synerel.hd.payment.model.request.GetNotFirstPayParam;
import com.synerel.hd.payment.model.request.GetOrderPayCodeParam;
import com.synerel.hd.payment.model.request.GetUserPaySmsParam;
import com.synerel.hd.payment.model.request.GetUserSignQpayParam;
import com.synerel.hd.payment.model.request.PasswordSetParam;
import com.synerel.sdk.api.VipAPICallback;

public class FastPaymentController {
	
	private static FastPaymentController instance = null;

	public static FastPaymentController getInstance() {
		if (instance == null) {
			instance = new FastPaymentController();
		}
		return instance;
	}

	private FastPaymentController() {
	}
	
	/**
	 * 获取支付密码设置情况
	 * @param callback
	 */
	public void getPsdSetting(VipAPICallback callback)
	{
		PasswordSetParam passwordSetParam = new PasswordSetParam();
		
		// The page_id is a page label, an underscore and the current time; for time T this gives
		// "page_settleaccounts_T".
		passwordSetParam.page_id = "page_settleaccounts" +"_"+ VipHDApplication.getInstance().getExactlyCurrentTime();
		
		FastPaymentManager.getInstance().getPsdSetting(passwordSetParam, callback);
	}
	
	/**
	 * 获取快捷支付的支付报文
	 * @param orders
	 * @param card_id
	 * @param operate
	 * @param bank_id
	 * @param pay_type
	 * @param callback
	 */
	public void getQuickPayCode(String orders,String card_id,String operate,String bank_id,
			String pay_type ,String pay_id,String service_type,String order_code,
			String plat_type,VipAPICallback callback)
	{
		GetOrderPayCodeParam param = new GetOrderPayCodeParam();
		
		// Each argument is copied unchanged and unchecked to the field of the same name, so a null
		// argument is passed on as null.
		param.orders = orders;
		param.card_id = card_id;
		param.operate = operate;
		param.bank_id = bank_id;
		param.pay_type = pay_type;
		param.pay_id = pay_id;
		param.service_type = service_type;
		param.order_code = order_code;
		param.plat_type = plat_type;
		
		param.page_id = "page_settleaccounts" +"_"+ VipHDApplication.getInstance().getExactlyCurrentTime();
		
		FastPaymentManager.getInstance().getOrderPayCode(param, callback);
	}
	
	/**
	 * 发送短信验证码（用于请求交易密码或者需要验证短信验证码的交易）
	 * @param trade_token
	 * @param pay_sn
	 * @param sms_type
	 * @param card_id
	 * @param callback
	 */
	public void getQuickPaySms(String trade_token,String pay_sn,String sms_type,
			String card_id,String card_no,String card_name,String id_no, String id_type,
			String mobile_no,String validate,String cvv2,
			String pay_type,String bank_id,String startSafePay,VipAPICallback callback)
	{
		GetUserPaySmsParam param = new GetUserPaySmsParam();
		
		param.trade_token = trade_token;
		param.pay_sn = pay_sn;
		param.sms_type = sms_type;
		param.card_id = card_id;
		// Each sensitive field is encoded only when it is non-null, so a null argument stays null
		// instead of reaching the encoder. Here card_no, card_name, id_no, validate and cvv2 are
		// encoded, while mobile_no, id_type and the tokens are sent as given.
		param.card_no = card_no == null ? null : Des3Helper.des3EncodeECB(card_no, 1);
		param.card_name = card_name == null ? null : Des3Helper.des3EncodeECB(card_name, 1);
		param.id_no = id_no == null ? null : Des3Helper.des3EncodeECB(id_no, 1);
		param.id_type = id_type;
		param.mobile_no = mobile_no;
		param.validate = validate == null ? null : Des3Helper.des3EncodeECB(validate, 1);
		param.cvv2 = cvv2 == null ? null : Des3Helper.des3EncodeECB(cvv2, 1);
		param.pay_type = pay_type;
		param.bank_id = bank_id;
		param.startSafePay = startSafePay;
		FastPaymentManager.getInstance().getUserPaySms(param, callback);
	}
	
	/**
	 * 使用储蓄卡，信用卡，协议支付，金融账户中心账户快捷支付时，此接口为一站式签约接口，其中，
	 * 注册用户第一次支付时默认使用此接口，同时签约时绑定的银行卡会成为缺省支付卡；
	 * 如果此卡签约时已经有订单绑定，
	 * 则根据卡号和订单号一起查找中间表，如果找到已签约记录，且状态为有效的，
	 * 则直接发起交易，如果未找到已签约记录，则进行签约时绑定卡和签约
	 * 
	 * @param orders
	 * @param trade_token
	 * @param pay_type
	 * @param pay_id
	 * @param pay_sn
	 * @param bank_id
	 * @param card_no
	 * @param card_name
	 * @param id_no
	 * @param id_type
	 * @param mobile_no
	 * @param sms_code
	 * @param validate
	 * @param cvv2
	 * @param callback
	 */
	public void getUserSignQpay(String orders,String trade_token, String pay_type,
			String pay_id,String pay_sn,String bank_id,String card_name,
			String id_no, String id_type, String mobile_no,String sms_code,String validate,
			String cvv2,String card_no,String byr_ip,String byr_gps,String trade_road,String trade_gps,
			String service_type,String order_code,VipAPICallback callback)
	{
		GetUserSignQpayParam param = new GetUserSignQpayParam();
		
		// In this signature card_no comes after cvv2, but in getQuickPaySms it comes before
		// card_name. Callers copying arguments between the two methods must reorder them.
		param.orders = orders;
		param.trade_token = trade_token;
		param.pay_type = pay_type;
		param.pay_id = pay_id;
		param.pay_sn = pay_sn;
		param.bank_id = bank_id;
		// The same null-guarded encoding used in getQuickPaySms applies here to card_name, id_no,
		// validate, cvv2 and card_no; sms_code and mobile_no are sent unencoded.
		param.card_name = card_name == null ? null : Des3Helper.des3EncodeECB(card_name, 1);
		param.id_no = id_no == null ? null : Des3Helper.des3EncodeECB(id_no, 1);
		param.id_type = id_type;
		param.mobile_no = mobile_no;
		param.sms_code = sms_code;
		param.validate = validate == null ? null : Des3Helper.des3EncodeECB(validate, 1);
		param.cvv2 = cvv2 == null ? null : Des3Helper.des3EncodeECB(cvv2, 1);
		param.card_no = card_no == null ? null : Des3Helper.des3EncodeECB(card_no, 1);
		param.byr_ip = byr_ip;
		param.byr_gps = byr_gps;
		param.trade_road = trade_road;
		param.trade_gps = trade_gps;
		param.service_type = service_type;
		param.order_code = order_code;
		// This request is labelled "page_te_mobile_verifycode" rather than the settle-accounts
		// label that getQuickPayCode uses.
		param.page_id = "page_te_mobile_verifycode" +"_"+ VipHDApplication.getInstance().getExactlyCurrentTime();
		
		FastPaymentManager.getInstance().getUserSignQpay(param, callback);
	}
	
	/**
	 * 用于使用用户协议支付时，一个订单支付请求此接口。
	 * 
	 * @param trade_token
	 * @param pay_type
	 * @param pay_sn
	 * @param orders
	 * @param card_id
	 * @param is_used_security_ctl
	 * @param pay_pass
	 * @param mobile_no
	 * @param sms_code
	 * @param salt
	 * @param cvv2
	 * @param callback
	 */
	public void getNotFirstPay(String trade_token,String pay_type,String pay_sn,
			String orders, String card_id, String is_used_security_ctl, String pay_pass,
			String mobile_no,String sms_code,String salt,String cvv2,String startSafePay,
			String byr_ip,String byr_gps,String trade_road,String trade_gps,String service_type,
			String order_code,VipAPICallback callback)
	{
		GetNotFirstPayParam param = new GetNotFirstPayParam();
		
		param.trade_token = trade_token;
		param.pay_type = pay_type;
		param.pay_sn = pay_sn;
		param.orders = orders;
		param.card_id = card_id;
		param.is_used_security_ctl = is_used_security_ctl;
		// pay_pass, salt and sms_code are forwarded exactly as received; this method applies no
		// encoding to them.
		param.pay_pass = pay_pass;
		param.mobile_no = mobile_no;
		param.sms_code = sms_code;
		param.salt = salt;
		// Only cvv2 is encoded in this request, behind the same null guard as in the other
		// methods.
		param.cvv2 = cvv2 == null ? null : Des3Helper.des3EncodeECB(cvv2, 1);
		param.startSafePay = startSafePay;
		param.byr_ip = byr_ip;
		param.byr_gps = byr_gps;
		param.trade_road = trade_road;
		param.trade_gps = trade_gps;
		param.service_type = service_type;
		param.order_code = order_code;
		
		FastPaymentManager.getInstance().getNotFirstPay(param, callback);
	}
}
