/*
 * Request parameters for the cart usable coupon service; is_free_postage and is_special start null
 * rather than empty, unlike page_id.
 */
package com.synerel.hd.mycoupon.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class GetUsableCouponParam extends MiddleBaseParam {

    public String is_free_postage = null;
    public String is_special = null;
    public String page_id = "";
    public String service = "vipshop.shop.cart.getUsableCoupon";
    public String ver = "2.0";
}
