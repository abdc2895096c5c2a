/*
 * Carries a user token, favourable id, favourable amount and coupon, all as strings, set by the
 * constructor and changeable through setters. There is no equals or hashCode override, so equality
 * is by identity. The amount is stored as given, not parsed into a number.
 */
package com.synerel.hd.operation.web;

public class GotoSubmitOrder implements UrlOverrideResult {
	private String userToken;
	private String favourableId;
	private String favourableMoney;
	private String coupon;

	public GotoSubmitOrder(String userToken, String favourableId, String favourableMoney, String coupon) {
		this.userToken = userToken;
		this.favourableId = favourableId;
		this.favourableMoney = favourableMoney;
		this.coupon = coupon;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getFavourableId() {
		return favourableId;
	}

	public void setFavourableId(String favourableId) {
		this.favourableId = favourableId;
	}

	public String getFavourableMoney() {
		return favourableMoney;
	}

	public void setFavourableMoney(String favourableMoney) {
		this.favourableMoney = favourableMoney;
	}

	public String getCoupon() {
		return coupon;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}
}
