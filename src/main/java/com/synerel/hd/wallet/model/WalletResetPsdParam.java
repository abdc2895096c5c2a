/*
 * Carries loginPass, newPassword, passMode and verifyCode together for a single reset request.
 */
package com.synerel.hd.wallet.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class WalletResetPsdParam extends MiddleBaseParam {

	public String loginPass;
	public String newPassword;
	public String passMode;
	public String verifyCode;
}
