/*
 * Single-method callback that hands implementers one string through onChanged.
 */
package com.synerel.hd.wallet.model.interfaces;

public interface changeBindPhoneListener {
	public void onChanged(String new_phone);
}
