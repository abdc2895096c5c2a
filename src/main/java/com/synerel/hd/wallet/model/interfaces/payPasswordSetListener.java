/*
 * Single-method callback taking no arguments; callers notify implementers through onSetted.
 */
package com.synerel.hd.wallet.model.interfaces;

/**
 * 支付密码设置监听事件
 */
public interface payPasswordSetListener {
	public void onSetted();
}
