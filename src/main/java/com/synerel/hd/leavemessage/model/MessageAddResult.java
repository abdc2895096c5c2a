/*
 * Response to adding a message: a numeric code and a text message.
 */
package com.synerel.hd.leavemessage.model;

public class MessageAddResult {
	public int code;
	public String msg;
}
