/*
 * Single-method callback that passes one string to implementers through callback.
 */
package com.synerel.hd.wallet.model.interfaces;

public interface checkLoginPsdListener {
	public void callback(String psd);
}
