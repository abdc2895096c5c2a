/*
 * Request parameters that send card, identity, SMS code, location and order fields to the service
 * named in service. Besides service, only ver and os_verison are preset; every payment-specific
 * value starts null and must be filled by the caller.
 */
package com.synerel.hd.payment.model.request;

import android.os.Build;

import com.synerel.hd.common.base.MiddleBaseParam;

public class GetUserSignQpayParam extends MiddleBaseParam {
    public String service = "vipshop.user.favourable.add";
    
    public String trade_token;
    public String card_name;
    public String card_no;
    public String cvv2;
    public String id_type;
    public String id_no;
    public String mobile_no;
    public String bank_id;
    public String pay_id;
    public String orders;
    public String pay_type;
    
    public String order_code;//传给的是支付单号
    public String pay_sn;
    
    public String service_type;
    public String byr_ip;//用户终端IP
    public String sms_code;//短信验证码
    
    public String trade_gps;
    public String byr_gps;
    public String trade_road;//地址经纬度【必须】(1-50个字符长度)
    /**
     * Filled from Build.VERSION.SDK_INT at construction, so it reflects the device running the
     * app.
     */
    public String os_verison = Build.VERSION.SDK_INT+"";
    public String ver = "2.0";
    public String validate;
    public String page_id;
    
}
