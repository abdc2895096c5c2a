/*
 * Holds a quick-pay result query reply; data.orderResult is a LinkedHashMap, so its string entries
 * keep their insertion order.
 */
package com.synerel.hd.payment.model.response;

import java.util.LinkedHashMap;

/**
 * 快捷支付结果查询接口
 */
public class GetQuickPayDoneResult {

    public int code;
    public String bizcode;
    public String msg;

    public DataEntity data;

    public static class DataEntity {
        public String amount;
        public LinkedHashMap<String, String> orderResult;
        public String paySn;
        public String date;
    }
}
