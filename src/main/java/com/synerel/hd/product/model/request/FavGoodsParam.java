/*
 * Holds paged request parameters for favourite goods, with api_source copied from the inherited
 * app_name and a fixed list of price fields.
 */
package com.synerel.hd.product.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class FavGoodsParam extends MiddleBaseParam{

	public int page;
	public int page_size;
	public String service;
	public String api_source = app_name;
	/**
	 * Comma-separated field names passed as one string, so editing it changes which price fields
	 * are asked for.
	 */
	public String price_fields = "vip_price,special_price,sale_save_price,sale_price_type,sale_price_tips,vip_discount,icon_type,icon_msg,";
}
