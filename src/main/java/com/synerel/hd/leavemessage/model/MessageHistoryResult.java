/*
 * Response for one history page: code, msg and a list of entries with sender id, title, date, id
 * and content. The result and its entries both implement Serializable.
 */
package com.synerel.hd.leavemessage.model;

import java.io.Serializable;
import java.util.List;

public class MessageHistoryResult implements Serializable{
	public int code;
	public String msg;
	public List<MessageHisData> data;
	
	public class MessageHisData implements Serializable{
		/**
		 * 发送留言
		 */
		public String ua_userid;
		
		/**
		 * 信息 标题
		 */
		public String ua_title;
		
		/**
		 * 创建信息的时间
		 */
		public String ua_date;
		
		/**
		 * 信息的ID
		 */
		public String ua_id;
		
		/**
		 * 留言内容
		 */
		public String ua_content;
	}
	
}
