/*
 * Declares the add, edit and delete actions on a user address.
 */
package com.synerel.hd.addrcenter.model;

import com.synerel.hd.addrcenter.model.entity.UserAddress;

public interface IOpera {
	public void addAddress();
	public void editAddress(UserAddress ua);
	public void deleteAddress(UserAddress ua);
}
