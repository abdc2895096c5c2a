/*
 * Request parameters for creating a regular order, held as public String fields on top of the
 * shared base parameters. Every field stays null until it is set, except vip_channel and channel,
 * which start as "te" and "1".
 */
package com.synerel.hd.order.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * 创建普通订单
 */
public class CreateOrderParam extends MiddleBaseParam {

    //服务地址
    public String address_id;

    public String alipay_username;

    //用在支付等环节
    public String bank_id;

    //品牌优惠券
    public String brand_coupon;

    //优惠券类型
    public String coupon_type;

    //优惠券ID
    public String favourable_id;

    //发票内容
    public String invoice;

    //电子发票类型
    public String invoice_method;

    //发票种类
    public String invoice_type;

    //购物车商品列表JSON串
    public String goods;

    public String not_support_cod;

    //订单信息
    public String order_info;

    //用在支付等环节
    public String pay_id;

    /**
     * 安全支付类型，如果需要请设置当前值为1,同时设置pay_password密码
     */
    public String pay_password;

    //支付类型
    public String pay_type;

    public String payment_way;

    //产品匹配的针对本渠道的Transform/Data
    public String pms_hash;

    //订单备注
    public String remark;

    //对安全支付高风险值状态的请求的加密串
    public String security_ctl;

    /**
     * Left null unless set; transport_time below is set separately.
     */
    public String transport_day;

    public String transport_time;

    public String union_mark;

    public String use_pos;

    //使用积分
    public String use_point;

    //使用优惠金
    public String use_purse;

    /**
     * Has no default, unlike vip_channel and channel below, so it stays null unless the caller
     * sets it.
     */
    public String vip_province;

    //是否手机下单
    public String wap_consumer;

    //VIPShop channel
    public String vip_channel = "te";

    /**
     * 终端版本号
     */
    public String channel = "1";

}
