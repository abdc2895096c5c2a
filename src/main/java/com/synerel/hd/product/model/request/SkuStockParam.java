/*
 * Holds request parameters for the sku stock of a product_id, plus a service name.
 */
package com.synerel.hd.product.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class SkuStockParam extends MiddleBaseParam{

	public String product_id;
	public String service;
}
