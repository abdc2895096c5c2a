/*
 * Holds the cancel response; a data.status of 1 means the cancellation succeeded.
 */
package com.synerel.hd.salesreturn.model;

/**
 * 用于取消退货申请
 *
 */
public class ReturnCancelResult{
	public String code;
	public String msg;
	public ReturnCancel data;
	class ReturnCancel{
		public int status; //1取消成功
	}
}
