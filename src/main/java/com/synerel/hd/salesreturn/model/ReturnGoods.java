/*
 * Holds the order data for a return: status, payment, available refund routes, returnable and
 * non-returnable goods, and the address for sending goods back.
 */
package com.synerel.hd.salesreturn.model;

import java.io.Serializable;
import java.util.List;

/**
 * 基本退货信息
 *
 */
public class ReturnGoods implements Serializable{
    public String order_sn;         //退货订单sn
    public String order_status;     //退货订单状态
    public String pay_type;
    public String pay_type_name;
    public String postcode;
    public String surplus;
    public String add_time;
    public String update_time;
    public String area_id;
    /**
     * Each entry's back_type is the value that SubmitReturnParam.return_type refers to.
     */
    public List<ReturnRoadType> back_road;  //退货方式
    public List<Goods> goods;    //退货商品
    public List<Goods> goods_no_returns;

    /**
     * An int flag, unlike the string fields around it; a value of 1 asks the UI to warn that the
     * balance will run short after the return.
     */
    public int is_active_order;     // 退货后 使用余额不足需提示  0：不提示 1：提示
    public ReturnGoods.OrderReturnAdd order_return_add;
    public List<Goods> getGoods_no_returns() {
        return goods_no_returns;
    }

    public void setGoods_no_returns(List<Goods> goods_no_returns) {
        this.goods_no_returns = goods_no_returns;
    }

    public class OrderReturnAdd implements Serializable{
        private static final long serialVersionUID = 1L;
        public String consignee;    // 收货人
        public String tel;          // 电话
        public String code;         // 邮编
        public String email;
        public String r_address;	//退货地址
    }
}
