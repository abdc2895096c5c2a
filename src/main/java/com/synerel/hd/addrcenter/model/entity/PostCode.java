/*
 * Holds one zip code, which is an empty string when built without an argument.
 */
package com.synerel.hd.addrcenter.model.entity;

public class PostCode {
	public String zipcode = "";
	
	public PostCode() {
		
	}
	
	public PostCode(String zipcode) {
		this.zipcode = zipcode;
	}
}
