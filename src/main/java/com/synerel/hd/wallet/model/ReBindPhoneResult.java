/*
 * Response with code, msg and a separate bizcode string.
 */
package com.synerel.hd.wallet.model;

public class ReBindPhoneResult {
	public String bizcode;
	public int code;
	public String msg;
}
