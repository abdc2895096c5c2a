/*
 * Holds a code and message plus a map from string key to boolean flag.
 */
package com.synerel.hd.channel.model.response;

import java.util.Map;

public class SubscribeStatusResult {

	    public int code;
	    public String msg;
	    public Map<String,Boolean> data;

}
