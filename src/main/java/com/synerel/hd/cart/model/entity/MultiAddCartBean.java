/*
 * Result for one size in a multi-add: the size id and the add outcome, both as strings.
 */
package com.synerel.hd.cart.model.entity;

public class MultiAddCartBean {
	public String sizeId; //sizeId
	public String isAdd; //是否成功加入购物车
}
