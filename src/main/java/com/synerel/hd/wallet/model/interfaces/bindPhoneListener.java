/*
 * Single-method callback taking no arguments; callers notify implementers through onBinded.
 */
package com.synerel.hd.wallet.model.interfaces;

/**
 * 绑定手机号监听事件
 */
public interface bindPhoneListener {
	public void onBinded();
}
