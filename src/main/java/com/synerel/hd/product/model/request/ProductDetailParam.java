/*
 * Holds request parameters for a product detail query by product id and vendor product id. It
 * defaults is_multicolor to "0", is_get_TUV to "1" and functions to "sku_price". The haitao, wap
 * consumer, price and mobile fields stay null unless set.
 */
package com.synerel.hd.product.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class ProductDetailParam extends MiddleBaseParam {

    public String vendorProductId = "";
    public String productId;
    public String is_multicolor = "0";
    public String is_get_TUV = "1";
    public String functions = "sku_price";
    public String haitao_description_fields;
    public String wap_consumer;
    public String price_fields;
    public String mobile_platform;
    public String mobile_channel;
}
