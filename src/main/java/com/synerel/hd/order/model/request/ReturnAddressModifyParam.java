package com.synerel.hd.order.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * 订单返回地址修改
 */
public class ReturnAddressModifyParam extends MiddleBaseParam {

    //返回地址
    public String returns_address;

    //地区编号
    public String returns_area_id;

    // 地区名称
    public String returns_area_name;

    public String apply_id;

    //取货时间
    public String returns_visit_time;

    //邮编编码
    public String returns_postcode;

    //联系人姓名
    public String returns_buyer;

    //联系人手机
    public String returns_mobile;

    public String category_ids;

    public String order_sn;

    //接口版本号
    public String i_version = "1.0.0";

    public String user_name;
    //the type of the way to return (1:送货上门， 2:自行投递)
    public String returns_way = "2";
}
