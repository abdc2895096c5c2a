/*
 * A list of StatusCount entries, each pairing an order status code with its count.
 */
package com.synerel.hd.order.model.response;

import java.util.ArrayList;

/*
    订单状态数
 */
public class OrderCountResult extends ArrayList<OrderCountResult.StatusCount> {

    public class StatusCount {
        /**
         * count总数，status状态
         */
        public int count;
        public int status;
    }
}
