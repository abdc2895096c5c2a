/*
 * Response with code and msg, plus a BindStatus whose int fields serve as yes/no flags beside the
 * bound mobile number.
 */
package com.synerel.hd.wallet.model;

public class BindStatusResult {

	public int code;
	public String msg;

	public BindStatus data;

	public static class BindStatus{ //是否设置了支付密码，是否设置了登录密码，是否绑定了手机，绑定的手机号
		public int isPasswordSet;
		public int isLoginPasswordSet;
		public int isMobileBind;
		public String mobileNum;
	}
}
