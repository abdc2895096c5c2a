/*
 * Coupon list response; code defaults to 0, msg to empty and data to null when absent.
 */
package com.synerel.hd.mycoupon.model.response;

/**
 * 
 * @desc 优惠券列表返回结果
 * 
 */
public class CouponTicketResult {

	private int code = 0;
	private String msg = "";
	private CouponTicketArrayResult data = null;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
	
	public CouponTicketArrayResult getData() {
		return data;
	}
}
