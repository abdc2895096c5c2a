/*
 * Result holder whose code starts at 0 and whose msg starts null.
 */
package com.synerel.hd.usercenter.model;

public class BindWalletMobileResult {
	public int code = 0;
	public String msg;
}
