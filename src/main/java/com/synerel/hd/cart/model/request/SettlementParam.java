/*
 * Collects settlement options: area, automatic coupon switch, coupon type, brand coupon and
 * favourable id. The channel fields and source_app carry fixed string defaults, which callers can
 * overwrite because every field is public.
 */
package com.synerel.hd.cart.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * @ClassName: SettlementParam
 */
public class SettlementParam extends MiddleBaseParam {
    public String vip_channel = "te";
    public String channel = "1";
    public String source_app = "android";
    public String area_id;
    public String auto_coupon_switch;
    public String coupon_type;
    public String brand_coupon;
    public String favourable_id;
}
