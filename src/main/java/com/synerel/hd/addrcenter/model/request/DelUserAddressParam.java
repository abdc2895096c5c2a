/*
 * Delete request naming the address by address_id, with a path-style service value.
 */
package com.synerel.hd.addrcenter.model.request;

public class DelUserAddressParam extends AddrBaseParam {
	public String address_id;
	
	public DelUserAddressParam() {
		service = "/user/address/delete";
	}
}
