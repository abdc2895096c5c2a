/*
 * Holds the reply to a payment SMS request: code, bizcode and msg, plus paySn and date.
 */
package com.synerel.hd.payment.model.response;

/**
 * 发送手机用户支付消息
 */
public class GetUserPaySmsResult {

    public int code;
    public String bizcode;
    public String msg;

    public DataEntity data;

    public static class DataEntity {
        public String paySn;
        public String date;
    }
}
