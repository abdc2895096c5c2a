/*
 * Holds the list of available coupons; it is null when the response omits it.
 */
package com.synerel.hd.mycoupon.model.response;

import java.util.List;

/**
 * 
 * @desc 可用单品券和礼品券返回结果处理
 * 
 */
public class CouponIntegrateResult {

	public List<CouponResult> available_list;
}
