/*
 * Coupon add result; code stays -1 and msg stays empty when the response omits them.
 */
package com.synerel.hd.mycoupon.model.response;

/**
 * 
 * @desc 增加优惠券结果
 * 
 */
public class AddTicketResult {

	public int code = -1;
	public String msg = "";
}
