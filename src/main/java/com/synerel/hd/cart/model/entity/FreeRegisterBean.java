/*
 * Eligibility flag and description for free registration; it has getters but no setters or
 * constructor, so the fields stay 0 and null unless populated from outside.
 */
package com.synerel.hd.cart.model.entity;

public class FreeRegisterBean {
	private int can_free_register;
	private String description;

	public int getCan_free_register() {
		return can_free_register;
	}

	public String getDescription() {
		return description;
	}
}
