/*
 * Actions a detail view performs: favouriting the current SKU and adding to cart.
 */
package com.synerel.hd.product.model;

public interface IDetailView {

	void favSku();

	void addToCart();

}
