/*
 * Serializable carrier for the order parameters of a payment: amount, warehouse, area and address
 * ids, coupon and repay flags, earlier order numbers and an optional PaymentModel. PayFailActivity
 * fills one field by field to request pay types. PayResultActivity reads one back from an Intent
 * extra and uses its money, orders, areaId and abroad_flag.
 */
package com.synerel.hd.pay;

import com.synerel.hd.payment.model.entity.PaymentModel;

import java.io.Serializable;

/**
 * 订单参数对象
 *
 */
public class OrderModelForPay implements Serializable{
    //订单总金额
    public String money = null;
    //商品所在仓库的id
    public String suppliers = "0";
    //配送地址对应的id
    public String areaId = null;
    //用户收货地址 的id
    public String addressId = null;
    //联系电话
    public String mobile_num = null;
    //是否是海淘订单
    public int abroad_flag= 0;
    //货到付款
    public String filterCashOnDelivery = null;
    //是否使用了在线支付
    public String use_online_coupon = "";
    //是否是重新支付订单
    public int repay_flag= 0;
    //之前生成的订单编号
    public String orders = "";

    //新增保存订单
    public String operate = "";
    public String pay_type = "";
    public String bank_id = "";
    public String pay_id = "";

    public String order_info = "";

    /**
     * Travels with the object when it is serialized into an Intent, so when set its type must
     * itself be Serializable.
     */
    public PaymentModel payModel;

    public OrderModelForPay() {
    }


    /**
     * Copies the arguments into the fields. Only when use_online_coupon is exactly "1" does
     * filterCashOnDelivery become "true"; otherwise it stays null. mobile_num, repay_flag and
     * orders keep their defaults.
     */
    public OrderModelForPay(PaymentModel payModel, int abroad_flag, String money, String suppliers, String areaId, String addressId, String use_online_coupon, String order_info) {
        this.payModel = payModel;
        this.abroad_flag = abroad_flag;
        this.money = money;
        this.suppliers = suppliers;
        this.areaId = areaId;
        this.addressId = addressId;
        if ("1".equals(use_online_coupon)) {
            filterCashOnDelivery = Boolean.toString(true);
        }
        this.use_online_coupon = use_online_coupon;
        this.order_info = order_info;
    }
}
