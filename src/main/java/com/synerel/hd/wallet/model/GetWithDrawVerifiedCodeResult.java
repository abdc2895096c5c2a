/*
 * Response whose DataEntity carries a single token string.
 */
package com.synerel.hd.wallet.model;

public class GetWithDrawVerifiedCodeResult {

	public int code;
	public String msg;

	public DataEntity data;

	public static class DataEntity{
		public String token;
	}
}
