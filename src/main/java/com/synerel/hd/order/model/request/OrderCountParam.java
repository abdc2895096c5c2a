package com.synerel.hd.order.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

//获取订单统计
public class OrderCountParam extends MiddleBaseParam{

    /**
     * 服务方法，直接赋值
     */
    public String service = "vipshop.user.orders.getCount2";

    //订单状态 0:全部 1:待付款 2:愿订 3:预订 4:待发货 5:已发货 99:已取消
    public String status;
}
