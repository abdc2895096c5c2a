/*
 * Builds the add-address request from a UserAddress, copying the editable fields but not
 * address_id, is_common or full_name.
 */
package com.synerel.hd.addrcenter.model.request;

import com.synerel.hd.addrcenter.model.entity.UserAddress;

public class AddUserAdressParam extends AddrBaseParam {
	public String consignee;
	public String area_id;
	public String address;
	public String postcode;
	public String mobile;
	public String tel;
	public int transport_day;
	
	public AddUserAdressParam(UserAddress address) {
		// Set first, so a subclass constructor can overwrite it after calling super.
		service = "vipshop.user.addresses.add";
		consignee = address.consignee;
		area_id = address.area_id;
		this.address = address.address;
		this.postcode = address.postcode;
		this.mobile = address.mobile;
		this.tel = address.tel;
		this.transport_day = address.transport_day;
	}
}
