/*
 * Request parameters for the giftcard get service, asking for the id, money, stop time and notpay
 * fields.
 */
package com.synerel.hd.mycoupon.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class GiftCardParam extends MiddleBaseParam {
    public String fields = "favourable_id,money,stop_time,notpay";
    public String page_id = "";
    public String service = "vipshop.user.giftcard.get";
    public String ver = "2.0";
}
