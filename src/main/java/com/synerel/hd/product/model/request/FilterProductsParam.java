/*
 * Holds paged request parameters for filtering products by category, brands, brand store,
 * sale_for, price range, props, sort and size. Page size defaults to 20, platform to "2" and
 * device to "3", and it carries a fixed list of product fields.
 */
package com.synerel.hd.product.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class FilterProductsParam extends MiddleBaseParam{

	public String category_id;
    public String brand_ids;
    public String brand_store_sn;
    public String sale_for;
	public String price_range;
	public String props;
	public int sort;
	public int page;
	public int page_size = 20;
	public String platform = "2";
    public String device = "3";

	/**
	 * Built only from literals, so it is one compile-time constant string. It repeats the
	 * FilterBrandsParam list and appends four brand store fields, and it also hides the inherited
	 * fields.
	 */
	public String fields = "product_id,product_name,brand_id,brand_name,small_image,stock,market_price,vipshop_price,sale_price,sale_save_price,sale_price_type," +
            "sale_price_tips,discount,vip_discount,type,icons,is_hai_tao,isHaiTao,price_icon_msg,price_icon_type,vipshop_price_suff," +
            "promotion_price_type,promotion_price,promotion_price_suff,brand_store_sn,brand_store_name,brand_fore_word,brand_store_name_eng";
	public String functions = "sku_price";
    /**
     * size_cat_id and size_name stay null unless a caller sets them, like the other optional
     * filters here.
     */
    public String size_cat_id;
    public String size_name;
}
