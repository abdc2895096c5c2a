/*
 * Response to order creation: code and msg, plus data holding the created orders and a checkout
 * summary, with every amount kept as a String.
 */
package com.synerel.hd.order.model.response;

import java.util.ArrayList;

public class CreateOrderResult {
    public String code = "";
    public String msg = "";
    /**
     * Stays null when the response carries no data, so check it before reading orders or checkout.
     */
    public CreateOrder data = null;

    public static class CreateOrder {
        /**
         * Null rather than empty when no orders were parsed.
         */
        public ArrayList<Order> orders = null;
        public CheckOut checkout = null;
    }

    public static class Order {
        public String order_sn;
        public String order_type;
        public String order_status;
        public String aigo;
        public String carriage;
        public String money;
        public String favourable_money;
        public String ext_fav_money;
        public String surplus;
        public String pay_type;
    }

    public static class CheckOut {
        public String goodsTotal;
        public String shippingFee;
        public String paymentFav;
        public String couponTotal;
        public String activeCouponTotal;
        public String surplus;
        public String weight;
        public String vmoney;
        public String orderTotal;
        public String ex_fav_money;
        public String virtual_money;
        public String payTotal;
    }
}
