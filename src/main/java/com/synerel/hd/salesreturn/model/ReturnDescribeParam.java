/*
 * Requests the return terms for one or more orders, limited to the listed fields.
 */
package com.synerel.hd.salesreturn.model;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * 已品牌商退货条件描述接口
 *
 */
public class ReturnDescribeParam extends MiddleBaseParam{
    public String order_sn_list;//订单sn号，多个用逗号分开
    public String  fields;//返回字段集合
}
