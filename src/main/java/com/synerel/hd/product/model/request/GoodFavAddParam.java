/*
 * Holds request parameters for adding a goods favourite by sku, goods id and brand id, with
 * channel defaulting to "APP".
 */
package com.synerel.hd.product.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class GoodFavAddParam extends MiddleBaseParam{

	public String sku;
	public String service;
	
	public String channel = "APP";
	public String brand_id;
	public String goods_id;
	/**
	 * An int here but a String in BrandFavAddParam, so an unset value reads as 0 rather than null.
	 */
	public int is_heat;

}
