/*
 * Holds request parameters naming a category and a brand, by id or by store sn, with platform
 * defaulting to "2".
 */
package com.synerel.hd.product.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class CategoryBrandParam extends MiddleBaseParam {
    public String category_id;
    public String brand_id;
    public String brand_store_sn;
    public String platform = "2";
}
