/*
 * Wallet amounts mapped through Gson @SerializedName: freeze_money to toCash, total_money to
 * total, and normal_money to enableMoney, each defaulting to 0. toString prints total, then
 * enableMoney, then toCash, which is not the order of declaration.
 */
package com.synerel.hd.wallet.model;

import com.google.gson.annotations.SerializedName;

public class WalletBean {

	@SerializedName(value = "freeze_money")
	private double toCash = 0;

	@SerializedName(value = "total_money")
	private double total = 0;

	@SerializedName(value = "normal_money")
	private double enableMoney = 0;

	public double getToCash() {
		return toCash;
	}

	public void setToCash(double toCash) {
		this.toCash = toCash;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public double getEnableMoney() {
		return enableMoney;
	}

	public void setEnableMoney(double enableMoney) {
		this.enableMoney = enableMoney;
	}

	@Override
	public String toString() {
		return getTotal() + ", " + getEnableMoney() + ", " + getToCash();
	}
}
