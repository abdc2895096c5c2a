/*
 * Holds request parameters for the coupon status of brand_ids. An instance initializer narrows the
 * inherited fields value to code, data and msg after the superclass constructor has run.
 */
package com.synerel.hd.product.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class CouponStatusParam extends MiddleBaseParam{

	public String brand_ids;
	public String service;
	
	{
		fields = "code,data,msg";
	}
}
