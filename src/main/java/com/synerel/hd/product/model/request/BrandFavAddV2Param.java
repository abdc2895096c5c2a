/*
 * Holds request parameters for the second form of brand favourite add, keyed by brand_store_sn,
 * with source defaulting to "3".
 */
package com.synerel.hd.product.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class BrandFavAddV2Param extends MiddleBaseParam {
    public String brand_store_sn;

    public String source = "3";
}
