/*
 * Holds a payment-success reply: status code and msg plus a list of per-order entries with
 * order_sn, arrival and transfer descriptions.
 */
package com.synerel.hd.payment.model.response;

import java.util.List;

public class GetPaySuccessResult {

    public int code;
    public String msg;

    public List<DataEntity> data;

    public static class DataEntity {
        public String arrival_desc;
        public String transfer_desc;
        public String order_sn;
        public String vip_deliver;
    }
}
