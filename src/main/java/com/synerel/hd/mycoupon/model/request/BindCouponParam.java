/*
 * Request parameters that carry one bind info string, left null until set.
 */
package com.synerel.hd.mycoupon.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class BindCouponParam extends MiddleBaseParam {
    public String c_bind_info;
}
