/*
 * Boolean queries for a product's sale state, such as presale, sold out or buy now.
 */
package com.synerel.hd.product.model;

public interface IDetailPresenter {
	boolean preHeat();
	boolean preSell();
	boolean sellOut();
	boolean sellOver();
	boolean buyNow();
}
