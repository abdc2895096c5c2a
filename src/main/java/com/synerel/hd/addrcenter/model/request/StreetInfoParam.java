/*
 * Area query keyed by street; unlike the other area queries, it sets no fields list.
 */
package com.synerel.hd.addrcenter.model.request;

public class StreetInfoParam extends AddrBaseParam {
	public String street;
	
	public StreetInfoParam() {
		service = "vipshop.shop.areanew.get";
	}
}
