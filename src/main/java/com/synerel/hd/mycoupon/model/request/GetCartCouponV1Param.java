/*
 * Request parameters asking for the details of one coupon_sn, with channel 1 and vip_channel te by
 * default.
 */
package com.synerel.hd.mycoupon.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * 
 * @desc 购物车结算页获取优惠券详情
 * 
 */
public class GetCartCouponV1Param extends MiddleBaseParam {
    public String channel = "1";
    public String vip_channel = "te";
    public String coupon_sn;
}
