/*
 * Shared constants for the product screens: remote service method names, namespaced result keys,
 * the default page size and page URLs. The keys are plain strings made unique by PREFIX and come
 * in SUCCESS, FAILED and EXP groups per request type; SKU stock has only SUCCESS and FAILED.
 */
package com.synerel.hd.product.controller;

public class ProductConstants {
	/**
	 * Fully qualified class name plus a dot. For example, PRODUCT_LIST_SUCCESS becomes
	 * "com.synerel.hd.product.controller.ProductConstants.PRODUCT_LIST_SUCCESS", so these keys cannot
	 * clash with keys from other classes.
	 */
	private static final String PREFIX = ProductConstants.class.getName() +  ".";
	
	@Deprecated
	public static final String BRAND_CAT_SERVICE = "vipshop.brand.cat.get";
	/**
	 * ParamBuilder puts this into ProductListParam.service in both of its list builders.
	 */
	public static final String PRODUCT_SERVICE = "vipshop.brand.productsnew.get";
	public static final String SKU_STOCK_SERVICE = "vipshop.product.skuStock.get";
	
	/**
	 * Each key is PREFIX plus its own field name, so the value spells out the full constant path.
	 */
	public static final String PRODUCT_LIST_SUCCESS = PREFIX + "PRODUCT_LIST_SUCCESS";
	public static final String PRODUCT_LIST_FAILED = PREFIX + "PRODUCT_LIST_FAILED";
	public static final String PRODUCT_LIST_EXP = PREFIX + "PRODUCT_LIST_EXP";
	
	public static final String BRAND_CAT_SUCCESS = PREFIX + "BRAND_CAT_SUCCESS";
	public static final String BRAND_CAT_FAILED = PREFIX + "BRAND_CAT_FAILED";
	public static final String BRAND_CAT_EXP= PREFIX + "BRAND_CAT_EXP";
	
	public static final String PRODUCT_DETAIL_SUCCESS = PREFIX + "PRODUCT_DETAIL_SUCCESS";
	public static final String PRODUCT_DETAIL_FAILED = PREFIX + "PRODUCT_DETAIL_FAILED";
	public static final String PRODUCT_DETAIL_EXP = PREFIX + "PRODUCT_DETAIL_EXP";

	public static final String SKU_STOCK_SUCCESS = PREFIX + "SKU_STOCK_SUCCESS";
	public static final String SKU_STOCK_FAILED = PREFIX + "SKU_STOCK_FAILED";
	
	public static final String FAV_GOOD = PREFIX + "FAV_GOOD";
	
	/**
	 * Page size that ParamBuilder.buildPLParas uses.
	 */
	public static final int DEFAULT_PAGE_SIZE = 60;
	
	/**
	 * These URL fields are not final, so any code can reassign them at runtime, and every later
	 * reader sees the new value.
	 */
	public static String PDC_IMAGE_PREFIX = "http://img.example";
	public static String FAV_PRODUCT_URL_PREV = "http://img.example/upload/merchandise/";
	public static String INSURANCE_VIPSHOP_URL = "http://pages.example/zpbz1014"; // 保险
	public static String RETURN_VIPSHOP_URL = "http://pages.example/index.php?m=activity&code=return_pad&wapid=ap_1519"; // 退换货pad
	public static String RETURN_VIPSHOP_URL_ = "http://pages.example/index.php?m=activity&code=return_phone&wapid=ap_1468"; // 退换货phone
}
