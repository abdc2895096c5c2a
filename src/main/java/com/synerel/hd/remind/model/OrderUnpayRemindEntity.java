/*
 * Serializable data for one unpaid-order reminder, read field by field by UnpayRemindDialog.
 */
package com.synerel.hd.remind.model;

import java.io.Serializable;

public class OrderUnpayRemindEntity implements Serializable {
	public String image;
	public String add_time; // 下单时间，单位秒
	public String isHaitao;// 是否是海淘订单
	public String presell_type;// 0 未支付，1 预售商品尾款提醒
	public int orderCount;// 订单数量
	public String order_sn;
}
