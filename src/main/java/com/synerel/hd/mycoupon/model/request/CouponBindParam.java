/*
 * Request parameters that bind a coupon for one brand id, null until set.
 */
package com.synerel.hd.mycoupon.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class CouponBindParam extends MiddleBaseParam {
    public String brand_id;
    public String service = "vipshop.alone.bind.coupon";
}
