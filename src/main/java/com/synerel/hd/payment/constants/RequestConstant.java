/*
 * Defines integer request and result codes that pair an outgoing request with the result it
 * returns. Every value in this class is distinct (10, 11, 14, 100 to 106 and 114), so each code
 * identifies one kind of request.
 */
package com.synerel.hd.payment.constants;

public class RequestConstant {
	/** VIP支付_支付结果查询 */
	public static final int VipshopPayment_PaymentResonse_Request = 100;
	/** VIP支付_绑定银行请求 */
	public static final int VipshopPayment_Bank_Request = 101;
	/** VIP支付__提交订单请求 */
	public static final int VipshopPayment_html_Request = 102;
	/** VIP支付__可绑定的银行列表 */
	public static final int BAND_BANK_LIST_REQUEST = 103;
	
	public static final int PREPAY_LIST_DETAIL = 104;

	/**
	 * 设置支付密码页的请求码
	 */
	public static final int PAYMENT_SETPASSWORD = 106;
	
	/**
	 * 地址编辑界面的请求码
	 */
	public static final int AddressEdit = 11;
	
	/**
	 * 快捷支付列表变动刷新订单列表的请求码
	 */
	public static final int VipshopPayment_QuickPay_Request = 105;
	
	/**
	 * 登录界面的请求码
	 */
	public static final int Login = 10;
	/** 统一登录的请求码 */
	public static final int USERTOKEN_LOGIN_REQUEST = 14;
	/** 统一登录的result */
	public static final int USERTOKEN_LOGIN_RESULT = 114;
}
