/*
 * Response with an int code that defaults to 0 and an empty msg.
 */
package com.synerel.hd.wallet.model;

public class WalletResetPsdResult {

	public int code = 0;
	public String msg = "";
}
