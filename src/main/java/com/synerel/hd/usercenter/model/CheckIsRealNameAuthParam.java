/*
 * Parameter object holding an identity name and number, with the service path preset as a field
 * initialiser.
 */
package com.synerel.hd.usercenter.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class CheckIsRealNameAuthParam extends MiddleBaseParam {
	public String service = "/user/real_auth/validate";
	public String identityName; // 身份证姓名
	public String identityNo;	// 身份证号
}
