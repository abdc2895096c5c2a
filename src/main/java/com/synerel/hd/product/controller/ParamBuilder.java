/*
 * Static factories that return request parameter objects pre-filled with service names, default
 * paging and comma-separated lists of the response fields to ask for. Each call creates a new
 * object, so a caller can change page, cat_id or fields on it without affecting later requests.
 * The list default takes its service name and page size from ProductConstants, and the
 * brand-category builder reads the current province from WareManager at call time. The two Test
 * builders fill in fixed brand, store and paging values.
 */
package com.synerel.hd.product.controller;

import com.synerel.hd.product.model.request.BrandCatParam;
import com.synerel.hd.product.model.request.ProductDetailParam;
import com.synerel.hd.product.model.request.ProductListParam;
import com.synerel.hd.product.model.request.SkuStockParam;
import com.synerel.hd.warehouse.manager.WareManager;

public class ParamBuilder {
	/**
	 * Price fields requested for a product detail; buildPDParas assigns them to price_fields.
	 */
	public static final String PRODUCT_DTAIL_FILEDS 
	= "salePrice,saleSavePrice,salePriceType,salePriceTips,discount,vipDiscount,priceIconURL,priceIconMsg,"
			+ "min_vipshop_price,max_vipshop_price,max_market_price,min_market_price,promotion_price_type,promotion_price,promotion_price_suff";
	public static final String SIZE_TABLE_V2_FIEDS = "id,type,html,tips,details,recommendSizeInfo";
	/**
	 * Default field list for product lists, used by buildPLParas. The search and fit-order lists
	 * below start with the same fields and then add brand-store fields or brand_show_name and
	 * sell_time_to.
	 */
	public static final String PRODUCT_LIST_NORMAL_FILEDS = "product_id,product_name,brand_id,brand_name,small_image,stock,market_price,vipshop_price,"
			+ "sale_price,sale_save_price,sale_price_type,sale_price_tips,discount,vip_discount,type,icons,is_hai_tao,isHaiTao,price_icon_msg,price_icon_type,"
			+ "vipshop_price_suff,promotion_price_type,promotion_price,promotion_price_suff";
	
	public static final String PRODUCT_LIST_SEARCH_FILEDS = "product_id,product_name,brand_id,brand_name,small_image,stock,market_price,vipshop_price,"
			+ "sale_price,sale_save_price,sale_price_type,sale_price_tips,discount,vip_discount,type,icons,is_hai_tao,isHaiTao,price_icon_msg,"
			+ "price_icon_type,vipshop_price_suff,promotion_price_type,promotion_price,promotion_price_suff,brand_store_sn,brand_store_name,brand_fore_word,brand_store_name_eng";
	
	public static final String PRODUCT_LIST_FAV_FILEDS = "vip_price,special_price,sale_save_price,sale_price_type,sale_price_tips,vip_discount,icon_type,icon_msg,";
	
	public static final String PRODUCT_LIST_FITORDER_FILEDS = "product_id,product_name,brand_id,brand_name,small_image,stock,market_price,vipshop_price,"
			+ "sale_price,sale_save_price,sale_price_type,sale_price_tips,discount,vip_discount,type,icons,is_hai_tao,isHaiTao,price_icon_msg,price_icon_type,"
			+ "vipshop_price_suff,promotion_price_type,promotion_price,promotion_price_suff,brand_show_name,sell_time_to";
		
	
	/**
	 * Default list request: first page, ProductConstants.DEFAULT_PAGE_SIZE (60) items, sort 0,
	 * filter_stock 0, and empty strings rather than null for store, channel and size; the caller
	 * sets what it needs before sending.
	 */
	public static ProductListParam buildPLParas(){
		ProductListParam pars = new ProductListParam();
		pars.service = ProductConstants.PRODUCT_SERVICE;
		pars.brand_store_sn = "";// 品牌库ID
		pars.cat_id = "";// 需要查询的频道，如果查询全部则传空串“”
		pars.filter_stock = 0;
		pars.sort = 0;// 商品列表排序方法(品牌库排序查询，0--综合排序；1--价格由低到高；7--折扣由低到高)
		pars.page = 1;
		pars.page_size = ProductConstants.DEFAULT_PAGE_SIZE;
		pars.size_name = "";
		pars.fields = PRODUCT_LIST_NORMAL_FILEDS;
		return pars;
	}	
	
	public static BrandCatParam buildBCParas(){
		BrandCatParam pars = new BrandCatParam();
		pars.service = "/brand/category_size/v1";
		// The province is read each time this runs, so a parameter object built earlier keeps the
		// province that was current then.
		pars.province_id = WareManager.getProvinceId();
		return pars;		
	}
	
	public static ProductDetailParam buildPDParas(){
		ProductDetailParam pars = new ProductDetailParam();
		// Copies whatever standby_id holds on the fresh object into mobile_channel, so both fields
		// carry the same value.
		pars.mobile_channel = pars.standby_id;
		pars.price_fields = PRODUCT_DTAIL_FILEDS;
		pars.haitao_description_fields = "mobile_descri_image,mobile_prompt_image";
		return pars;
	}

	public static SkuStockParam buildSSParas(){
		SkuStockParam pars = new SkuStockParam();
		// Same channel copy as in buildPDParas.
		pars.mobile_channel = pars.standby_id;
		// Asks for leavings and the sku_scope_num min/max fields alongside each SKU's id and name.
		pars.fields = "sku_id,sku_name,leavings,sku_scope_num_min,sku_scope_num_max";
		pars.service = ProductConstants.SKU_STOCK_SERVICE;
		return pars;
	}

	
	/**
	 * Fixed request for brand 388798 and one store, with sort 1 (price low to high, per the
	 * comment in buildPLParas) and its own field list rather than PRODUCT_LIST_NORMAL_FILEDS.
	 */
	public static ProductListParam buildTestProductListParas(){
		ProductListParam pars = new ProductListParam();
		pars.service = ProductConstants.PRODUCT_SERVICE;
		pars.brand_id = 388798;
		pars.brand_store_sn = "10010743";
		pars.cat_id = "";
		pars.filter_stock = 0;
		pars.sort = 1;
		pars.page = 1;
		pars.page_size = 60;
		pars.size_name = "";
		pars.fields = "brand_banner,brand_about,product_id,product_name,vipshop_price," +
				"market_price,agio,small_image,sale_out,cat_id,filter_stock,story,brand,products,code,msg,special_price,fav_price";
		return pars;		
	}
	
	public static BrandCatParam buildTestBrandCatParas(){
		BrandCatParam pars = new BrandCatParam();
		// Uses the deprecated BRAND_CAT_SERVICE and an empty field list, unlike buildBCParas,
		// which uses the category_size service path.
		pars.service =ProductConstants.BRAND_CAT_SERVICE;
		pars.brand_id = 388798;
		pars.fields = "";
		return pars;		
	}
}
