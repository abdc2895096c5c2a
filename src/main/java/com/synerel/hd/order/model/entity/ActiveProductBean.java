/*
 * Serializable holder of an id string and a name string, each read and written through a plain
 * getter and setter that store values unchanged.
 */
package com.synerel.hd.order.model.entity;

import java.io.Serializable;

public class ActiveProductBean implements Serializable{
	/**
	 * Both fields have package access, so classes in this package can also set them directly; they
	 * stay null until set.
	 */
	String active_product_id;
	String active_product_name;
	public String getActive_product_id() {
		return active_product_id;
	}
	public void setActive_product_id(String active_product_id) {
		this.active_product_id = active_product_id;
	}
	public String getActive_product_name() {
		return active_product_name;
	}
	public void setActive_product_name(String active_product_name) {
		this.active_product_name = active_product_name;
	}
}
