package com.synerel.hd.order.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * 获取订单详情
 */
public class OrderDetailParam extends MiddleBaseParam {

    /**
     * 服务方法，直接赋值
     */
    public String service = "vipshop.user.order.get";

    //订单号
    public String order_sn;

    //订单详情概要
    public String overview = "info,flag,return_info";
}
