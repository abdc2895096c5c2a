/*
 * Response for a detail request: code, msg and a list of entries. Each entry carries sender id,
 * title, date, content, id and a list of replies with text and date.
 */
package com.synerel.hd.leavemessage.model;

import java.util.List;

public class MessageDetailResult{
	public int code;
	public String msg;
	public List<DetailData> data;
	
	public class DetailData {
		public String ua_userid;
		public String ua_title;
		public String ua_date;
		/**
		 * 留言内容
		 */
		public String ua_content;
		/**
		 * 留言ID
		 */
		public String ua_id;
		
		public List<Reply> reply;
		public class Reply{
			/**
			 * 回复内容
			 */
			public String ua_reply;
			
			/**
			 * 回复日期
			 */
			public String ua_reply_at;
		}
	}

}
