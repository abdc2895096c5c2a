package com.synerel.hd.order.model.response;

import com.synerel.hd.order.model.entity.OrderBean;

import java.util.ArrayList;

//订单列表
public class OrderListResult extends ArrayList<OrderBean> {
}
