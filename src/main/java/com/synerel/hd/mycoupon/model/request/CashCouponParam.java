/*
 * Request parameters for the favourables get service, version 2.0, with newcustom sent as the
 * string 0 by default.
 */
package com.synerel.hd.mycoupon.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class CashCouponParam extends MiddleBaseParam {
    public String login_id = "";
    public String newcustom = "0";
    public String page_id = "";
    public String service = "vipshop.user.favourables.get";
    public String ver = "2.0";
}
