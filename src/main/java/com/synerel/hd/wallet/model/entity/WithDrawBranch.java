package com.synerel.hd.wallet.model.entity;

/**
 * Holds a branch code and its display name.
 */
public class WithDrawBranch {
	public String branchNo;
	public String branchName;
	public String getBranchNo(){
		return branchNo;
	}
	public String getBranchName(){
		return branchName;
	}
}
