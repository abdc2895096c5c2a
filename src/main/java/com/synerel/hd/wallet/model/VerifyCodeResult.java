/*
 * Response in which code is a string; both fields default to empty.
 */
package com.synerel.hd.wallet.model;

public class VerifyCodeResult {

	public String code = "";
	public String msg = "";

}
