package com.synerel.hd.order.model.response;

public class OrderOpStatusResult {

    public int code;
    public OrderOpStatusBean data;
    public String msg;

    /**
     * The flags are declared as String although the sample sends numbers, so compare with "1", not
     * 1. merge_status can also be 2, as in the sample.
     */
    public static class OrderOpStatusBean {
        /**
         * {
         * "code": 0,
         * "msg": "",
         * "data": {
         * "cancel_status": 1,
         * "delete_status": 0,
         * "exchange_status": 0,
         * "merge_status": 2,
         * "modify_status": 0,
         * "return_status": 1
         * }
         * }
         */
        // 取消订单的状态 1可以 0不可以
        public String cancel_status;
        // 删除订单的状态
        public String delete_status;
        // 换货状态
        public String exchange_status;
        // 合并订单状态
        public String merge_status;
        // 编辑订单
        public String modify_status;
        // 退货订单的状态
        public String return_status;
    }
}
