package com.synerel.hd.mycoupon.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class CouponCountParam extends MiddleBaseParam {
    public String login_id = "";// string 用户名或OPEN ID
    /**
     * page_id defaults to an empty string rather than null, unlike in CouponIntegrateParam.
     */
    public String page_id = "";
    public String service = "user.coupon.combine.count";// string 接口名
    public String ver = "2.0";// string 接口版本
}
