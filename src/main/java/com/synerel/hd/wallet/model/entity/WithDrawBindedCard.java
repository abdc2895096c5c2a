/*
 * Serializable record of one bound withdrawal card; adapters mark the selected card by comparing
 * bindCardId.
 */
package com.synerel.hd.wallet.model.entity;

import java.io.Serializable;

public class WithDrawBindedCard implements Serializable{

	public String bnkName;
	public String bnkNo;
	public String userName;
	public String bnkCard;
	public String bindCardId;
	public String isMySelf;
}
