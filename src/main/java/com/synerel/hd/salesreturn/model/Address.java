package com.synerel.hd.salesreturn.model;

/**
 * 用于修改退货地址
 * 
 */
public class Address{
	/**
	 * Contact part of ReturnAddress. The postcode is held in code.
	 */
	public String consignee;	//收货人
	public String tel;			//电话
	public String code;			//邮编
	public String email;			//邮箱
	public String address;		//地址
	public String city;			//城市
}
