/*
 * Holds the old and the new mobile number, each with its own verify code; activity_code defaults
 * to wallet_bind_verification_sms.
 */
package com.synerel.hd.wallet.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class ReBindPhoneParam extends MiddleBaseParam {
	public String activity_code = "wallet_bind_verification_sms"; //验证码的业务编码
	public String new_mobile; //: 新的手机号
	public String new_verify_code; // 新的验证码
	public String old_mobile;//: 之前的手机号
	public String old_verify_code;//: 之前的验证码
}
