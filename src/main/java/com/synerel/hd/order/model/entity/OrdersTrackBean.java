/*
 * Holds a list of OrderTrack entries plus several carrier strings and a DeliverySendTips object;
 * each OrderTrack carries a timeline of OrderOverTimeLine steps. OrderOverTimeLine turns its time
 * text into a Date whenever that Date is read. DeliverySendTips fills numbered placeholders in its
 * message with dyn_msg entries wrapped in colored HTML font tags.
 */
package com.synerel.hd.order.model.entity;

import java.io.Serializable;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OrdersTrackBean {
	public ArrayList<OrderTrack> return_apply;
	public String transport_name;
	public String transport_tel;
	public String transport_www;
	public String arrival_desc;
	public DeliverySendTips delivery_send_tips;

	public static class OrderTrack {
		public String transport_num;
		public String transport;
		public String is_cod;
		public ArrayList<OrderOverTimeLine> timeline;
	}

	public static class OrderOverTimeLine implements Serializable{
		public String time;
		public String remark;
		public Date date;
		public String user;

		/**
		 * Parses time again on every call instead of returning the date field, so a value passed
		 * to setDate never comes back from here.
		 */
		public Date getDate() {
			return strToDateLong(time);
		}


		public void setDate(Date data) {
			this.date=data;
		}

		/**
		 * 将长时间格式字符串转换为时间 yyyy-MM-dd HH:mm:ss
		 */
		public Date strToDateLong(String strDate) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			ParsePosition pos = new ParsePosition(0);
			// This ParsePosition overload returns null instead of throwing when the text does not
			// match the pattern, so text with a day part but no time yields null; a null strDate
			// throws.
			return formatter.parse(strDate, pos);
		}

	}

	public static class DeliverySendTips implements Serializable{
		public ArrayList<String> dyn_msg;
		public String msg;
		public String getMsg() {
			// Placeholders are filled by index: with msg "Sent {0}" and dyn_msg ["today"], the
			// result is "Sent <font color='#e4007f'>today</font>".
			if(dyn_msg!=null && msg!=null) {
				for(int i=0;i<dyn_msg.size();i++) {
					// The result is written back into msg, so later calls find no {i} tokens left
					// and return the same text; a dyn_msg entry that contains a later token such
					// as {1} is filled as well.
					msg=msg.replace("{"+i+"}",setTextColor(dyn_msg.get(i)));
				}
			}
			return msg;
		}
		private String setTextColor(String msg) {
			String message = "<font color='#e4007f'>" + msg +"</font>";
			return message;
		}
	}
}
