/*
 * Holds paged request parameters for a product list by category, brand and brand store, with sort,
 * a stock filter and a size name. cat_type defaults to "1" and functions to "sku_price".
 */
package com.synerel.hd.product.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class ProductListParam extends MiddleBaseParam{
	
	public int sort;
	public String cat_id;
    public String cat_type = "1";
    public String service;
    public String client_type;
	public int page;
	public int page_size;
	public String functions = "sku_price";
	/**
	 * An int, so an unset brand id is 0 rather than null, unlike the String brand ids in most
	 * other request classes.
	 */
	public int brand_id;
	public String brand_store_sn;
	public int filter_stock;
    public String size_name;//尺码
}
