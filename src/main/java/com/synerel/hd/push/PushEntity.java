/*
 * Plain data holders mapped by Gson: request parameters and results of the special and activity
 * URL lookups.
 */
package com.synerel.hd.push;

import com.google.gson.annotations.SerializedName;

public class PushEntity {
	public static class SpecialParam {
		public String client;
		/**
		 * JSON key "short" is a Java keyword, so the field is mapped through SerializedName.
		 */
		@SerializedName("short")
		public String shortWrap;
		public String customer;
		public String warehouse;
		public String service;
	}

	public static class ActParam {
		public String aid;
		public String ac = "activityurl_getUrl";
	}

	public static class ActUrlResult {
		public int code;
		public String data;
		public String msg;
		public boolean result;
	}

	public static class SpecialUrlResult {
		public int code;
		public String url;
	}
}
