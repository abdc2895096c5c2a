/*
 * Payload holding the identity name and number, a real-name state and a withdrawal switch, all as
 * strings.
 */
package com.synerel.hd.usercenter.model;

public class IsRealNameAuth {
	public String identityName; // 身份证姓名
	public String identityNo;	// 身份证号
	/**实名状态**/
	public String realState;
	/**提现是否需要实名认证**/
	public String withdrawNeedRealAuthSwitch;
}
