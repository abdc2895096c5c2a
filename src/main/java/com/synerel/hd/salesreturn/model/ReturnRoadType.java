/*
 * Describes one refund route for an order: a numeric back_type plus its display name.
 */
package com.synerel.hd.salesreturn.model;

import java.io.Serializable;

public class ReturnRoadType implements Serializable{
	private static final long serialVersionUID = 1L;
	public int back_type;           // 3、货到付款，2、返回使用余额, 4、平安付/邮政, 5、普通支付
	public String back_type_name;   // pay_name
}
