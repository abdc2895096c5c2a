/*
 * Query parameters for the detail list; page and page_size are strings built by the controller.
 */
package com.synerel.hd.vipcoin.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class VipCoinListParam extends MiddleBaseParam {
    public String order_sn;

    // 获取类型：1-优惠券列表；2-智币列表
    public String type;

    public String start_date;

    public String end_date;

    public String page;

    public String page_size;

    public String page_id;
}
