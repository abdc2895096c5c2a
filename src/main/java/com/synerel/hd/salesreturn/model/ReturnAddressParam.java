/*
 * Requests the order's return address; the service field selects the endpoint that
 * reqReturnAddress calls.
 */
package com.synerel.hd.salesreturn.model;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * 用于修改退货地址
 *
 */
public class ReturnAddressParam extends MiddleBaseParam {
    public String service = "vipshop.user.order.getReturnAddress";
    public String order_sn;     //订单号
}
