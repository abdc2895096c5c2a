/*
 * Carries the fields of a cart-add request: brand, product, size, quantity and captcha answer
 * fields, with the service name preset.
 */
package com.synerel.hd.cart.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class AddCartParam extends MiddleBaseParam {
    public String service = "vipshop.shop.cart.apiAdd";
    public String brand_id;
    public String product_id;
    public String size_id;
    public int size_num;
    public String captcha;
    public String uuid;
    public String verify;
}
