/*
 * Shared reply for both on-site pickup checks; unlike several results here, code is an int.
 */
package com.synerel.hd.salesreturn.model;

/**
 * 申请退货新品是否到大件提货或上门取件
 *
 */
public class ReturnReceiveOnSiteResult{
	public int code;
	public String msg;
	public ReceiveOnSiteBean data;
	public static class ReceiveOnSiteBean {
		// 是否到大件提货或上门取件  0:不可 1:可
		public String receive_onsite_flag;
	}
}
