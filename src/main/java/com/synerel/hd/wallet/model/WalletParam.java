/*
 * Summary request with newcustomer 0 and a preset service string.
 */
package com.synerel.hd.wallet.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class WalletParam extends MiddleBaseParam {
	public int newcustomer = 0;
	public String service = "vipshop.user.wallet.summary";
	public String page_id;
}
