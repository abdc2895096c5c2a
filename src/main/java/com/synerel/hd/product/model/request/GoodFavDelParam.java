/*
 * Holds request parameters for deleting a goods favourite by sku, plus a service name.
 */
package com.synerel.hd.product.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class GoodFavDelParam extends MiddleBaseParam{

	public String sku;
	public String service;
}
