package com.synerel.hd.wallet.model;

/**
 * 参数	描述
 data	返回数据
 msg	错误信息
 code	错误码
 */
public class RealAuthVerSaveResult {
	/**
	 * Untyped; read code and msg for the outcome.
	 */
	public Object data;

	public int code;
	public String msg;
}
