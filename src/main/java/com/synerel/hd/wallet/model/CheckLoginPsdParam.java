/*
 * Carries the password to check, with channel defaulting to WALLET_UPDATE_PWD.
 */
package com.synerel.hd.wallet.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class CheckLoginPsdParam extends MiddleBaseParam {

	public String channel = "WALLET_UPDATE_PWD";

	public String password;
}
