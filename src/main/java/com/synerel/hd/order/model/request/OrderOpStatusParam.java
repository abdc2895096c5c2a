package com.synerel.hd.order.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

/*
    订单操作状态
 */
public class OrderOpStatusParam extends MiddleBaseParam {

    //订单号
	public String order_sn;

    //区域编号
    public String area_id;
}
