/*
 * Adds one public string field to the inherited MiddleBaseParam request fields.
 */
package com.synerel.hd.product.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class CouponStatusNewParam extends MiddleBaseParam{

	public String b;
}
