/*
 * Request parameters that activate a coupon code through the combine activate service; ver and
 * page_id start as empty strings.
 */
package com.synerel.hd.mycoupon.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * 
 * @desc 增加优惠券
 * 
 */
public class AddTicketParam extends MiddleBaseParam {

    public String coupon_code = "";
    public String login_id = "";
    public String service = "user.coupon.combine.activate";
    public String ver = "";
    public String page_id = "";
}
