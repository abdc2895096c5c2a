/*
 * Holds request parameters that pair a category_id with a brand_ids string.
 */
package com.synerel.hd.product.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class CategorySizeParam extends MiddleBaseParam{
    public String category_id;
    public String brand_ids;
}
