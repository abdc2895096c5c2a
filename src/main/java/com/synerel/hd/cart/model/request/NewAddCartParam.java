/*
 * Carries product, size, quantity and captcha fields for adding to cart, like AddCartParam but
 * with no service name or brand, and with is_reserve defaulting to "0".
 */
package com.synerel.hd.cart.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * @ClassName: NewAddCartParam
 */
public class NewAddCartParam extends MiddleBaseParam {
    public String product_id;
    public String size_id;
    public int size_num;
    public String captcha;
    public String uuid;
    public String verify;
    public String is_reserve = "0";
}
