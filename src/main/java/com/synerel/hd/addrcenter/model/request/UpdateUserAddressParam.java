/*
 * Update request: the add-request fields plus address_id, sent to a different service.
 */
package com.synerel.hd.addrcenter.model.request;

import com.synerel.hd.addrcenter.model.entity.UserAddress;

public class UpdateUserAddressParam extends AddUserAdressParam {
	public String address_id;
	
	public UpdateUserAddressParam(UserAddress address) {
		super(address);
		// Must follow super, which sets the add service first.
		service = "/user/address/update";
		address_id = address.address_id;
	}
}
