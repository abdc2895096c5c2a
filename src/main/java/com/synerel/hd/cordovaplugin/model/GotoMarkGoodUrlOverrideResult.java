/*
 * Holds product values and a JavaScript function name as a URL override result. There are no
 * setters, so the values are fixed at construction. The getters use snake_case names (getGoods_id,
 * getIs_heat, getJs_method) that differ from the fields they return.
 */
package com.synerel.hd.cordovaplugin.model;

import com.synerel.hd.operation.web.UrlOverrideResult;

public class GotoMarkGoodUrlOverrideResult implements UrlOverrideResult {

	private String sku;
	private String goodsId;
	private String brandId;
	private String isHeat;
	private String jsFunction;

	public GotoMarkGoodUrlOverrideResult(String sku, String goodsId, String brandId, String isHeat, String jsFunction) {
		this.sku = sku;
		this.goodsId = goodsId;
		this.brandId = brandId;
		this.isHeat = isHeat;
		this.jsFunction = jsFunction;
	}

	public String getSku() {
		return sku;
	}

	public String getGoods_id() {
		return goodsId;
	}

	public String getBrand_id() {
		return brandId;
	}

	public String getIs_heat() {
		return isHeat;
	}

	public String getJs_method() {
		return jsFunction;
	}

}
