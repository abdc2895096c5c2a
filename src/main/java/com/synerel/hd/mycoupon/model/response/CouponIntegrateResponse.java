/*
 * Response wrapper with bizcode, code, msg and the available list payload in data.
 */
package com.synerel.hd.mycoupon.model.response;

/**
 * 
 * @desc 可用单品券和礼品券返回结果
 * 
 */
public class CouponIntegrateResponse {

	public String bizcode;
	public int code;
	public CouponIntegrateResult data;
	public String msg;
}
