/*
 * Holds a status, receiver and id number as strings, with getters and no setters.
 */
package com.synerel.hd.cart.model.entity;

public class IDCardVerifyDataBean {
	private String status;
	private String receiver;
	private String id_number;

	public String getStatus() {
		return status;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getId_number() {
		return id_number;
	}
}
