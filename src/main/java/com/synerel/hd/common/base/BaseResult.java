/*
 * Serializable response envelope that carries a status code, a typed data payload and message
 * fields.
 */
package com.synerel.hd.common.base;

import java.io.Serializable;

public class BaseResult<T> implements Serializable{
	private static final long serialVersionUID = 1L;

	public int code;
	public T data;
	public String msg;
	public String url;
	public String detailMsg;
	public String originalCode;
}
