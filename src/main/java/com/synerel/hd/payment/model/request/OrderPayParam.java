package com.synerel.hd.payment.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * Only service, ver and extend_business have non-null defaults. orders_code and service_type start
 * null as well.
 */
public class OrderPayParam extends MiddleBaseParam {

   public String orders_code;//    批次订单号
   public String service_type;//0 ： 待支付订单；1：历史已支付重新发起支付
   public String service = "platform.mobile.order.pay";
   public String operate = null;//    1： 跳转到支付宝网银页面2或者用户进入第一次支付流程时候使用,回到客户端3：用户已经是二次支付用户，没有支付宝页面或则网银页面，直接使用安全控件中对密码的直接支付，跳过首次支付绑定银行卡的流程。
   public String orders = null;//只有在 pay_type=2； pay_id=-2 的时候需要入参 类似：ordersCode1-money1|ordersCode2-money2|ordersCode3-money3
   public String pay_id = null;//    支付方式 标识位 支付宝手机网页：-2 * 长度（1-2个字符）
   public String pay_type = null;
   public String page_id = null;//    上一个界面 ID *长度（1-100个字符）
   public String bank_id = null;//    分期付款时必须，银行ID * 长度（1-100个字符）
   public String reserved = null;
   public String ver = "2.0";//    版本号
   /**
    * Defaults to "RN_CKECK" and keeps that value unless a caller changes it.
    */
   public String extend_business = "RN_CKECK";

}
