/*
 * Request parameters with a load_brand value and page id, both null until set and no service
 * field.
 */
package com.synerel.hd.mycoupon.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * 
 * @desc 获取可用单品券和礼品券
 * 
 */
public class CouponIntegrateParam extends MiddleBaseParam {

    public String load_brand;
    public String page_id;
}
