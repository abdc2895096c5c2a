package com.synerel.hd.order.model.response;

import com.synerel.hd.order.model.entity.OrderBean;

//获取订单详情接口返回的数据解析的Model
public class OrderDetailResult extends OrderBean {
}
