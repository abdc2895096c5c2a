/*
 * Single-method callback interface; implementers react in onBackClick, which takes no arguments.
 */
package com.synerel.hd.wallet.model.interfaces;

public interface backListener {
	public void onBackClick();
}
