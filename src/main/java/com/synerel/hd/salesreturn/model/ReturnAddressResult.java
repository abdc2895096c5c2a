/*
 * Wraps the return address lookup response, with code and msg kept as strings.
 */
package com.synerel.hd.salesreturn.model;

/**
 * 用于修改退货地址
 *
 */
public class ReturnAddressResult{
	public String code;
	public String msg;
	public ReturnAddress result;
}
