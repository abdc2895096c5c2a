/*
 * Code check values. service and ver have fixed defaults, activity_code, mobile_num and
 * verify_code start null, and page_id starts empty.
 */
package com.synerel.hd.wallet.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class VerifyCodeCheckParam extends MiddleBaseParam {
	public String activity_code = null;
	public String mobile_num = null;  //手机号
	public String service = "mobile.util.verifycode.check";
	public String verify_code = null; //验证码
	public String page_id = "";
	public String ver = "2.0";
}
