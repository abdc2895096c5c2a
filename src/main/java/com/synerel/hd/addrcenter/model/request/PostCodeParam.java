/*
 * Asks for the zipcode field of one area, identified by area_id.
 */
package com.synerel.hd.addrcenter.model.request;

public class PostCodeParam extends AddrBaseParam {
	public String area_id;
	
	public PostCodeParam() {
		fields ="zipcode";
		service = "vipshop.shop.zipcode.get";
	}
}
