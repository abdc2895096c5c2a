/*
 * Price display values, all returned as strings, including prices, discount, icon and tip texts.
 */
package com.synerel.hd.product.model;

public interface IIPrice {

	String getVipPrice();

	String getMarketPrice();

	String getSpecialPrice();

	String getVipDiscount();

	String getIconUrl();

	String getIconMsg();

	String getSpecialPriceTips();

	String getSavePriceTips();
}
