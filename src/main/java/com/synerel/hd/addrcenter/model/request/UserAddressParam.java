/*
 * Lists the user's saved addresses, requesting every field that UserAddress stores.
 */
package com.synerel.hd.addrcenter.model.request;

public class UserAddressParam extends AddrBaseParam {
	
	public UserAddressParam() {
		fields ="address,address_id,area_id,consignee,full_name,tel,mobile,postcode,is_common,transport_day";
		service = "vipshop.user.addresses.get";
	}
}
