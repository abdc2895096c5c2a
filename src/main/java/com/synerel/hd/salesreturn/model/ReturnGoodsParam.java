/*
 * Requests an order's goods; the service field selects the endpoint that reqReturnGoods calls.
 */
package com.synerel.hd.salesreturn.model;

import com.synerel.hd.common.base.MiddleBaseParam;

// 已购商品
public class ReturnGoodsParam extends MiddleBaseParam {
	public String service = "vipshop.user.order.getReturnGoods";
    public String order_sn;
}
