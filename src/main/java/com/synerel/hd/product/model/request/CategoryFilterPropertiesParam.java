/*
 * Holds request parameters for a category's filter properties, optionally narrowed by brand id,
 * brand store sn and sale_for. Platform defaults to "2".
 */
package com.synerel.hd.product.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class CategoryFilterPropertiesParam extends MiddleBaseParam{


    public String category_id;
    public String brand_id;
    public String brand_store_sn;
    public String platform = "2";
    public String sale_for;
}
