/*
 * Holds request parameters for adding a brand favourite by brand_sn or brand_id, with default
 * source, API version and dynamic tips values.
 */
package com.synerel.hd.product.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class BrandFavAddParam extends MiddleBaseParam {

	public String brand_sn;
	public String service;
	
	/**
	 * Copies the inherited source_app value when this initializer runs, which is after the
	 * superclass constructor.
	 */
	public String api_source = source_app;
	public String source = "3";
	public String iapi_ver = "1.1.0";
	public String is_dynamic_tips = "1";
	
	public String brand_id;
	public String is_heat;

}
