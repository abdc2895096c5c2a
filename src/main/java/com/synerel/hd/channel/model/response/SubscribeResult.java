/*
 * Holds the integer code and message returned for a subscription request.
 */
package com.synerel.hd.channel.model.response;

public class SubscribeResult {
	 public int code;
	 public String msg;
}
