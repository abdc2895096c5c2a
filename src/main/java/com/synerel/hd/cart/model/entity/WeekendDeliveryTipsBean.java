/*
 * Serializable holder for the two tip texts and a numeric switch; it has no logic, and its public
 * fields default to null and 0.
 */
package com.synerel.hd.cart.model.entity;

import java.io.Serializable;

// 固收入口周末配送开启提示
public class WeekendDeliveryTipsBean implements Serializable {
	public String cod_msg; // 货到付款提示
	public String top_msg; // 开启周末提示
	public int top_msg_type; // 0展示开启描述，否则展示关闭描述
}
