/*
 * Activation result; the JSON key ok maps to code, which stays -1 when absent.
 */
package com.synerel.hd.mycoupon.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * @desc 代金券激活结果
 * 
 */
public class AddGiftResult {
	@SerializedName("ok")
	public int code = -1;
	public String msg = "";
}
