/*
 * Request for adding a message. service and ver are fixed per instance, while page_id, title and
 * content are filled in by MassageControl.
 */
package com.synerel.hd.leavemessage.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class MessageAddParam extends  MiddleBaseParam {
	public String service = "/feedback/add_info/v1";
	public String ver = "2.0";
	public String page_id;
	public String ua_title;
	/**
	 * 留言内容
	 */
	public String ua_content;
}
