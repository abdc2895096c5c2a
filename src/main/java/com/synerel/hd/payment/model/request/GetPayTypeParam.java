package com.synerel.hd.payment.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * abroad_flag and repay_flag are ints defaulting to 0. The other fields are strings defaulting to
 * empty, except filter_cash_on_delivery.
 */
public class GetPayTypeParam extends MiddleBaseParam{
	public int abroad_flag = 0; //国际版本标记 0：本土，1：国际版 【必须】*整数(1-1字节)
	public String address_id = ""; //地址ID 【必须】(1-100个字符长度)
	public String area_id = ""; //省ID 【必须】(1-100个字符长度)
	public String mobile_number = ""; //移动电话用户 【可空】*字符串(1-100个字符长度)
	public String money = ""; //总价 【可空】*双精度浮点(1-22个字符长度)
	public String page_id = ""; //上一个界面ID 【可空】(1-100个字符长度)
	public int repay_flag = 0; //是否非第一次支付标记 0：第一次支付，1：重复支付 【必须】*整数(1-1字节)
	public String suppliers = ""; //供应商id【可空】(1-100个字符长度)
	public String system_type = "";
	public String use_online_coupon = ""; //是否使用优惠券 【可空】(1-100个字符长度)
	public String ver = "2.0";
	/**
	 * Null rather than empty, unlike the other string fields.
	 */
	public String filter_cash_on_delivery = null;
}
