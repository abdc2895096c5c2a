package com.synerel.hd.order.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

// 物流信息
public class LogisticsInfoParam extends MiddleBaseParam {

    //订单号
    public String order_sn;

    //运单号
    public String transport_num;
}
