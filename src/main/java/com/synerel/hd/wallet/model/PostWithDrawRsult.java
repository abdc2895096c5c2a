/*
 * Response with code and msg; data is left untyped as Object.
 */
package com.synerel.hd.wallet.model;

public class PostWithDrawRsult {
	public int code;
	public String msg;
	public Object data;
}
