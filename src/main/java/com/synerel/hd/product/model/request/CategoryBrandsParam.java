/*
 * Adds only a category_id string to the inherited MiddleBaseParam request fields.
 */
package com.synerel.hd.product.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class CategoryBrandsParam extends MiddleBaseParam {
    public String category_id;
}
