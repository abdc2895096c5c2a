/*
 * Withdrawal values, with money held as a string; source defaults to cas.
 */
package com.synerel.hd.wallet.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class PostWithDrawParam extends MiddleBaseParam {
	public String bindCardId;
	public String idNo;
	public String money;
	public String password; //密码
	public String passMode;  //密码类型
	public String source = "cas"; //提现来源
}
