package com.synerel.hd.order.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * 新接口的参数：获取订单详情
 */
public class NewOrderDetailParam extends MiddleBaseParam {

    //订单号
    public String order_sn;
}
