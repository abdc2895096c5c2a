/*
 * Pairs the editable recipient address with the vendor's return address, which is kept as a plain
 * string.
 */
package com.synerel.hd.salesreturn.model;

/**
 * 用于修改退货地址
 * 
 */
public class ReturnAddress{
	public Address address;
	public String vendor_address;	//退货地址
}
