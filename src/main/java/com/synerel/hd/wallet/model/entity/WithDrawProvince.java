package com.synerel.hd.wallet.model.entity;

/**
 * Holds a province code and its display name.
 */
public class WithDrawProvince {
	public String proNo;
	public String proName;
	public String getProNo(){
		return proNo;
	}
	public String getProName(){
		return proName;
	}
}
