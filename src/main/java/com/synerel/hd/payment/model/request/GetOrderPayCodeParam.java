package com.synerel.hd.payment.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * Every field except service and ver starts null.
 */
public class GetOrderPayCodeParam extends MiddleBaseParam {

   public String orders;//    pay_type=2 和pay_id=-2 时为必填字段
   public String bank_id;//    pay_type=2 时为必填字段
   public String pay_type;//    支付方式
   public String pay_id;//    支付标识 
   public String page_id;
   public String order_code;
   public String operate;//    1: 网关支付 2：直接消费 3：跳转页面 
   public String plat_type;//    2:android 
   public String card_id;//    该字段表示用户之前的保存卡id，只有在重复支付的界面该字段有效
   public String service_type;//    0: 首次支付 1: 重复支付

   /**
    * substring(1) removes the leading slash, so this is "fastpayment/get_order_pay_code".
    */
   public String service = "/fastpayment/get_order_pay_code".substring(1);
   public String ver = "2.0";
}
