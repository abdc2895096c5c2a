/*
 * Hands a single validate string back to the code that asked for it.
 */
package com.synerel.hd.payment.model.interfaces;

public interface PayPassprotCallback {
	public void callback(String validate);
}
