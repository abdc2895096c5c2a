/*
 * Parameters posted by getPayCoinSummary; ver defaults to "2.0" and page_id is filled by the
 * controller.
 */
package com.synerel.hd.vipcoin.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class PayCoinParam extends MiddleBaseParam {

    // 填写格式 {"order_info":[{"order_sn":...,"total_money":...,"pay_money":...}]}
    public String order_info;

    // 规则：开发者ID_页面uri
    public String page_id;

    public String ver = "2.0";

    public String old_order_sns;
}
