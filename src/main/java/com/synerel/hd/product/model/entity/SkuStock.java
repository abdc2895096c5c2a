/*
 * Holds stock data for one SKU, with the counts and scope bounds as ints and the identifiers as
 * text.
 */
package com.synerel.hd.product.model.entity;

public class SkuStock {


	public String sku_id;
	public String product_id;
	public String sku_name;
	public String sku_sn;
	public int ptype;
	public int leavings;
	public int sku_scope_num_min;
	public int sku_scope_num_max;
	public int type;
}
