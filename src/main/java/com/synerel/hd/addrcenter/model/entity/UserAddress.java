/*
 * Holds one saved delivery address; copies are made field by field, and equality and hashing use
 * address_id alone.
 */
package com.synerel.hd.addrcenter.model.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class UserAddress implements Serializable {

	public String address_id;
	public String consignee;
	public String area_id;
	public String address;
	public String postcode;
	public String mobile;
	public String tel;
	public int transport_day;
	public int is_common;
	public String full_name;
	
	public UserAddress(){}
	
	public UserAddress(UserAddress data) {
		this.copyOf(data);
	}
	
	/**
	 * Overwrites all ten fields from data, so a null argument throws NullPointerException.
	 */
	public void copyOf(UserAddress data) {
		this.address_id = data.address_id;
		this.consignee = data.consignee;
		this.area_id = data.area_id;
		this.address = data.address;
		this.postcode = data.postcode;
		this.mobile = data.mobile;
		this.tel = data.tel;
		this.transport_day = data.transport_day;
		this.is_common = data.is_common;
		this.full_name = data.full_name;
	}
	
	@Override
    public boolean equals(Object o) {
    	// The same instance short-cuts to true.
    	if (super.equals(o)) return true;
    	if (null == o) return false;
    	
    	// The argument must be a UserAddress, or this throws. Addresses without an id (a return's
    	// pickup address) compare by the missing id.
    	UserAddress address = (UserAddress) o;
    	// TextUtils.equals treats two null ids as equal, so two addresses without an id compare
    	// equal.
    	if (!TextUtils.equals(this.address_id, address.address_id)) return false;
    	
    	return true;
    }
    
    @Override
    public int hashCode() {
    	// A null id hashes to 0, keeping the hash in step with equals.
    	return null == this.address_id ? 0 : this.address_id.hashCode();
    }
    
}
