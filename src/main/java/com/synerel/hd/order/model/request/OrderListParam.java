package com.synerel.hd.order.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

//获取订单列表请求参数
public class OrderListParam extends MiddleBaseParam {

    //服务方法，直接赋值
    public String service = "vipshop.user.orders.get2";

    /**
     * 渠道标识：该参数有默认值，不需要单独指定。 具体参考支付中心接口支付渠道说明。
     * 	0:全部 1:手机用户 2:ipone APP 3:ipad APP 5:WAP 10:Mobile Avenue
     */
    public String channel = "0";

    public String page_id;

    public String status = "";   // 订单状态
    /**
     * page is an int with no initializer, so it starts at 0. Each request asks for 50 orders
     * unless page_size is changed.
     */
    public int page;
    public int page_size = 50;
}
