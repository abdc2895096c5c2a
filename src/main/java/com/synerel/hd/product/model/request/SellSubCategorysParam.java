/*
 * Adds a parent_cid string to the inherited MiddleBaseParam request fields.
 */
package com.synerel.hd.product.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class SellSubCategorysParam extends MiddleBaseParam{

	public String parent_cid;
}
