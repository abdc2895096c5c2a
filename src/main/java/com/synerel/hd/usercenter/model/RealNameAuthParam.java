/*
 * Parameter object carrying an identity name and number, with a preset service path, on top of
 * MiddleBaseParam.
 */
package com.synerel.hd.usercenter.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class RealNameAuthParam extends MiddleBaseParam {
	public String service = "/user/real_auth/verify_and_save";
	public String identityName; // 身份证姓名
	public String identityNo;	// 身份证号
}
