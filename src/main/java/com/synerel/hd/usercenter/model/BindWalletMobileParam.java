/*
 * Request parameters for binding a new wallet mobile number, carrying the old and new numbers with
 * their verification codes and the payment password on top of MiddleBaseParam.
 */
package com.synerel.hd.usercenter.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class BindWalletMobileParam extends MiddleBaseParam {
	/**
	 * The service name and version are field initialisers, so every new instance starts with them
	 * unless a caller reassigns them.
	 */
	public String service = "vipshop.user.wallet.bindWalletMobile";
	public String ver = "2.0";// 服务版本
	public String old_mobile; // 旧手机
	public String old_verify_code;	//旧验证码
	public String new_mobile;	//新手机
	public String new_verify_code;	//新验证码
	public String password;	//支付密码
	public String activity_code;
	public String page_id;
	public String is_use_control;
}
