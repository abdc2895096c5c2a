/*
 * Holds request parameters for the sku prices of one product and brand, with functions defaulting
 * to "sku_price".
 */
package com.synerel.hd.product.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class SkuPriceParam extends MiddleBaseParam{

    public String product_id;
    public String brand_id;

    public String functions = "sku_price";
}
