/*
 * Holds request parameters for the return status of a product, by brand id, product id and
 * sale_style; brand_id reads as 0 when unset.
 */
package com.synerel.hd.product.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class ReturnStatusParam extends MiddleBaseParam{

	public int brand_id;
	public String product_id;
	public String sale_style;
	
}
