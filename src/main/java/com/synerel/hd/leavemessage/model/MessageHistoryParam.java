/*
 * Request for one page of message history. page and page_size are strings, and page_id is set by
 * MassageControl.
 */
package com.synerel.hd.leavemessage.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class MessageHistoryParam extends MiddleBaseParam {

	public String service ="/feedback/history_info/v1";
	public String ver ="2.0";
	public String page_id;
	
	/**
	 * 当前页
	 */
	public String page;
	
	/**
	 * 分页多少
	 */
	public String  page_size;
}
