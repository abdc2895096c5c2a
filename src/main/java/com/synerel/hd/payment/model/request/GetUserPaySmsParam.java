/*
 * Request parameters for a payment SMS request, carrying card and identity details plus trade
 * token and pay serial. All fields start null, so callers must set sms_type and whatever else the
 * request needs.
 */
package com.synerel.hd.payment.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class GetUserPaySmsParam extends MiddleBaseParam {
    
    public String trade_token;
    public String id_no;
    public String card_no;
    public String pay_type;
    public String validate;
    public String card_name;
    public String id_type;
    public String cvv2;
    public String card_id;
    public String mobile_no;
    public String bank_id;
    public String pay_sn;
    public String page_id;
    public String startSafePay;
    public String sms_type;//【必须】(1-1个字符长度) 0:重复支付 1:首次支付
}
