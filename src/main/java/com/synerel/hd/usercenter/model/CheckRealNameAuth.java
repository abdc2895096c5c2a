/*
 * Payload bean exposing a single is_same string through a getter and a setter.
 */
package com.synerel.hd.usercenter.model;

public class CheckRealNameAuth {
	private String is_same;

	public String getIs_same() {
		return is_same;
	}

	public void setIs_same(String is_same) {
		this.is_same = is_same;
	}
	
}
