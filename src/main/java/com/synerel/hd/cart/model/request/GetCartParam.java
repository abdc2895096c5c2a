/*
 * Collects cart fetch options (coupon, favourable type and id, and code), with the channel fields
 * and the recommendation flag given string defaults.
 */
package com.synerel.hd.cart.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class GetCartParam extends MiddleBaseParam {
    public String vip_channel = "te";
    public String channel = "1";
    public String coupon;
    public String is_reco = "1";
    public String favourable_type;
    public String favourable_id;
    public String code;
}
