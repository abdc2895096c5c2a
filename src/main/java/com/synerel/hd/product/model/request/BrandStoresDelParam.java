/*
 * Holds request parameters for deleting a brand store entry by brand_sn. It uses API version
 * "1.1.0" and takes api_source from the inherited source_app at construction.
 */
package com.synerel.hd.product.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class BrandStoresDelParam extends MiddleBaseParam{

	public String brand_sn;
	public String service;
	
	public String iapi_ver = "1.1.0";
	public String api_source = source_app;
}
