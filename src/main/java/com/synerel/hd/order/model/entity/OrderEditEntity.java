/*
 * Serializable holder of twelve String fields, each behind a getter and setter pair that stores
 * and returns the value exactly as given. Nothing here parses, checks or combines the strings, so
 * any sums or comparisons happen in callers, which must convert the text to numbers themselves.
 * Every field stays null until its setter runs, so callers must also handle null.
 */
package com.synerel.hd.order.model.entity;

import java.io.Serializable;

public class OrderEditEntity implements Serializable{
	private String goodsTotal;
	private String couponTotal;
	private String activeCouponTotal;
	private String shippingFee;
	private String orderTotal;
	private String payTotal;
	private String ex_fav_money;
	private String paymentFav;//支付优惠
	private String weight;
	private String surplus;
	private String virtual_money;
    /**
     * vmoney and virtual_money are separate fields with separate accessors, and nothing here
     * copies one into the other, so setting one leaves the other unchanged.
     */
    private String vmoney;
	
	
	public String getGoodsTotal() {
		return goodsTotal;
	}
	public void setGoodsTotal(String goodsTotal) {
		this.goodsTotal = goodsTotal;
	}
	public String getCouponTotal() {
		return couponTotal;
	}
	public void setCouponTotal(String couponTotal) {
		this.couponTotal = couponTotal;
	}
	public String getActiveCouponTotal() {
		return activeCouponTotal;
	}
	public void setActiveCouponTotal(String activeCouponTotal) {
		this.activeCouponTotal = activeCouponTotal;
	}
	public String getShippingFee() {
		return shippingFee;
	}
	public void setShippingFee(String shippingFee) {
		this.shippingFee = shippingFee;
	}
	public String getOrderTotal() {
		return orderTotal;
	}
	public void setOrderTotal(String orderTotal) {
		this.orderTotal = orderTotal;
	}
	public String getPayTotal() {
		return payTotal;
	}
	public void setPayTotal(String payTotal) {
		this.payTotal = payTotal;
	}
	public String getEx_fav_money() {
		return ex_fav_money;
	}
	public void setEx_fav_money(String ex_fav_money) {
		this.ex_fav_money = ex_fav_money;
	}
	public String getPaymentFav() {
		return paymentFav;
	}
	public void setPaymentFav(String paymentFav) {
		this.paymentFav = paymentFav;
	}
	public String getWeight() {
		return weight;
	}
	/**
	 * Weight is a String like the rest, so no unit, number format or range is enforced on it.
	 */
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getSurplus() {
		return surplus;
	}
	public void setSurplus(String surplus) {
		this.surplus = surplus;
	}
	
	public String getVirtual_money() {
		return virtual_money;
	}
	public void setVirtual_money(String virtual_money) {
		this.virtual_money = virtual_money;
	}
	public String getVmoney() {
		return vmoney;
	}
	public void setVmoney(String vmoney) {
		this.vmoney = vmoney;
	}
	
	
}
