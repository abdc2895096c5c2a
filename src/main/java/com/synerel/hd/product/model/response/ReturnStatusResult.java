/*
 * Return-status response whose canReturn reports true only when data.result equals 1.
 */
package com.synerel.hd.product.model.response;

/**
 * 获取退货信息状态
 */
public class ReturnStatusResult {
	public class Result {
		/**
		 * result表示是否允许退货，1:允许退货
		 */
		public int result;
	}

	public int code;
	public String msg;
	public Result data;

	/**
	 * 是否可退货
	 */
	public boolean canReturn() {
		return data.result == 1;
	}
}
