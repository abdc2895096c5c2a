/*
 * Collects size, quantity, coupon and area for a fast checkout request; the channel,
 * recommendation flag and version fields have fixed string defaults.
 */
package com.synerel.hd.cart.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class FastCheckoutParam extends MiddleBaseParam {
    public int size_num;
    public String size_id;
    public String vip_channel = "te";
    public String channel = "1";
    public String coupon;
    public String is_reco = "0";
    public String ver = "2.0";
    public String area_id;

}
