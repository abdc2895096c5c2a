package com.synerel.hd.wallet.model.entity;

/**
 * Holds a bank code and its display name.
 */
public class WithDrawBank {
	public String bnkNo;
	public String bnkName;
	public String getBnkNo(){
		return bnkNo;
	}
	public String getBnkName(){
		return bnkName;
	}
}
