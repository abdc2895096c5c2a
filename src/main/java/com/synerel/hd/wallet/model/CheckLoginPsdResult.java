/*
 * Response whose data maps string keys to Boolean values; toString joins code, msg and data.
 */
package com.synerel.hd.wallet.model;

import java.util.HashMap;

public class CheckLoginPsdResult {

	public int code;

	public HashMap<String, Boolean> data;

	public String msg;

	@Override
	public String toString() {
		return code + ", " + msg + ", " + data;
	}
}
