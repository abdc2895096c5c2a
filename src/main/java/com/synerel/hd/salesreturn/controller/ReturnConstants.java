/*
 * Shared string keys for return outcomes and relative API paths for the onsite-pickup checks and
 * the visit-time lookup. The two outcome keys equal their own names, and all three paths end in
 * "/v1".
 */
package com.synerel.hd.salesreturn.controller;

public class ReturnConstants {

    /**
     * 退货申请成功
     */
    public static final String RETURN_GOODS_SUCCESS = "RETURN_GOODS_SUCCESS";

    /**
     * 取消退货成功
     */
    public static final String RETURN_CANCEL_SUCCESS = "RETURN_CANCEL_SUCCESS";

    /**
     * 判断是否支持上门取件
     */
    public static final String RETURN_WHETHER_SUPPORT_ONSITE_V1 = "/order/return_goods/whether_support_onsite/v1";

    /**
     * 获取上门取件时间
     */
    public static final String RETURN_GET_VISIT_TIME = "/order/return_goods/get_visit_time/v1";

    public static final String Return_IS_ADDRESS_SUPPORT_ONSITE = "/order/return_goods/is_address_support_onsite/v1";
}
