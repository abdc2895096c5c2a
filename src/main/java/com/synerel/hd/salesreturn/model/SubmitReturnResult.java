/*
 * Holds the reply to a return submission, which carries only an int code and a message.
 */
package com.synerel.hd.salesreturn.model;

/**
 * 退货退款申请返回
 *
 */
public class SubmitReturnResult {
	public int code;
    public String msg;
}
