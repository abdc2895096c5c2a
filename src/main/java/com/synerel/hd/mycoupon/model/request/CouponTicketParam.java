/*
 * Request parameters for the coupon combine list service, version 2.0. Field initializers read
 * login_id from the stored access token and user_id from the controller singleton when each
 * instance is built, so build it after the user has logged in.
 */
package com.synerel.hd.mycoupon.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.main.controller.CommonController;

/**
 * 
 * @desc 优惠券
 * 
 */
public class CouponTicketParam extends MiddleBaseParam {

    public String login_id = NewUserEntityKeeper.readAccessToken().userName; 
    public String page_id;
    public String service = "user.coupon.combine.list";
    public String user_id = CommonController.getInstance().getUser_id(); // string 用户ID
    public String ver = "2.0";// string 接口版本
}
