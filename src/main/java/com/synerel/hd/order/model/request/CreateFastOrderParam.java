package com.synerel.hd.order.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * 创建快速订单
 */
public class CreateFastOrderParam extends MiddleBaseParam {

    //服务地址id
    public String address_id;

    //品牌优惠券
    public String brand_coupon;

    // 终端版本号
    public String channel;

    //优惠券类型
    public String coupon_type;

    //优惠券id
    public String favourable_id;

    //普通发票抬头
    public String invoice;

    //订单商品信息 [{"cart_type":"1","size_id":"100956888","num":1,"stage":"聚划算","type":"1", "activity_type":"1"}, {...}, {...}]
    public String order_info;

    public String parent_sn;

    //刷卡验证id
    public String pay_id;

    //安全支付类型 0：不须要密码 1：需要密码
    public String pay_password;

    //支付方式
    public String pay_type;

    //备注
    public String remark;

    //刷卡验证
    public String security_ctl;

    //配送方式
    public String service_type;

    //尺码id
    public String size_id;

    //购买数量
    public String size_num;

    //分期阶段
    public String stage;

    //配送日期
    public String transport_day;

    //配送时间段
    public String transport_time;

    //使用积分大小
    public String use_point;

    //使用余额大小
    public String use_purse;

    /**
     * vip_channel and channel start null here, whereas CreateOrderParam defaults them to "te" and
     * "1". Set them explicitly if the fast-order call needs them.
     */
    public String vip_channel;

    //省份行政编码
    public String vip_province;

}
