/*
 * Adds a single brand_sn string to the inherited MiddleBaseParam request fields.
 */
package com.synerel.hd.product.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class BrandLikeCountParam extends MiddleBaseParam{

	public String brand_sn;
}
