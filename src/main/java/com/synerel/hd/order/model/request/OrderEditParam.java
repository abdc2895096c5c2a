package com.synerel.hd.order.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

//对订单信息进行编辑
public class OrderEditParam extends MiddleBaseParam {

    /**
     * 终端版本号
     */
    public String channel;

    //是否需要cod
    public String not_support_cod;

    //订单的编码
    public String order_code;

    //订单号
    public String order_sn;

    /**
     * 支付密码类型，如果需要请传入刷卡id
     */
    public String password_type;

    //刷卡id
    public String pay_id;

    /**
     * 安全支付类型，如果需要请设置当前值为传入刷卡id值或1,同时设置pay_password密码
     */
    public String pay_password;

    //支付类型
    public String pay_type;

    //支付方式
    public String payment_way;

    //对安全支付高风险值状态的请求的加密串
    public String security_ctl;

    //配送方式
    public String service_type;

    /**
     * 已不使用
     * PoS
     */
    @Deprecated
    public String use_point;

    //使用余额大小
    public String use_purse;

    //VIPShop channel
    public String vip_channel;
}
