/*
 * Request for one message's detail, looked up by ua_id, sent to the detail service path.
 */
package com.synerel.hd.leavemessage.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class MessageDetailParam extends  MiddleBaseParam {

	public String service = "/feedback/detail_info/v1";
	public String ver = "2.0";
	public String page_id;
	
	/**
	 * 信息ID
	 */
	public String ua_id;
}
