/*
 * Request parameters for a repeat card payment, combining the saved card id, SMS code, password,
 * location fields and order references on top of MiddleBaseParam. Every field starts null except
 * os_verison and plat_type, so callers fill the rest.
 */
package com.synerel.hd.payment.model.request;

import android.os.Build;

import com.synerel.hd.common.base.MiddleBaseParam;

public class GetNotFirstPayParam extends MiddleBaseParam {
    
    public String trade_token;
    public String card_id;//保存卡id
    public String cvv2;
    public String mobile_no;
    public String pay_type;//支付类型
    public String byr_ip;//用户终端IP
    public String order_code;
    public String sms_code;//短信验证码
    public String orders;
    public String trade_gps;
    public String byr_gps;
    public String trade_road;//地址经纬度【必须】(1-50个字符长度)
    public String pay_pass;//支付密码
    public String service_type;
    public String salt;
    public String is_used_security_ctl;//是否使用安全控件
    public String pay_sn;
    public String startSafePay;
    
    /**
     * Read once when the object is constructed from the running device's SDK level; for example,
     * 23 becomes "23".
     */
    public String os_verison = Build.VERSION.SDK_INT+"";
    public String plat_type = "2";//平台类型 【必须】(1-2个字符长度)

    
}
