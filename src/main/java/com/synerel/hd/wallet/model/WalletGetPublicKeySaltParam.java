/*
 * Public key and salt request with a fixed service and ver; page_id starts empty.
 */
package com.synerel.hd.wallet.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class WalletGetPublicKeySaltParam extends MiddleBaseParam {

	public String service = "mobile.user.wallet.getPublicKeyAndSalt";
	public String page_id = "";
	public String ver = "2.0";
}
