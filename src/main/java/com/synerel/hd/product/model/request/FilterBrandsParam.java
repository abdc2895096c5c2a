/*
 * Holds paged request parameters for filtering by category, with a merchandise count and fixed
 * lists of product fields and functions.
 */
package com.synerel.hd.product.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class FilterBrandsParam extends MiddleBaseParam{

	public String category_id;
	public int page;
	public int page_size;
	public int merchandise_count;
	/**
	 * Declaring fields here hides the inherited field of the same name, so this list is held apart
	 * from the value that classes such as CouponStatusParam assign.
	 */
	public String fields = "product_id,product_name,brand_id,brand_name,small_image,stock,market_price,vipshop_price,sale_price,sale_save_price,sale_price_type,sale_price_tips,discount,vip_discount,type,icons,is_hai_tao,isHaiTao,price_icon_msg,price_icon_type,vipshop_price_suff,promotion_price_type,promotion_price,promotion_price_suff";
	
	/**
	 * "sku_price" is also the functions default in FilterProductsParam, FitOrderParam,
	 * ProductDetailParam, ProductListParam and SkuPriceParam.
	 */
	public String functions = "sku_price";
}
