/*
 * Response listing record entries. Each DataEntity holds amount and money as doubles, a text
 * status beside an int status_code, and add_time as an int.
 */
package com.synerel.hd.wallet.model;

import java.util.List;

public class GetWithDrawRecordsResult {

	public int code;
	public String msg;

	public List<DataEntity> data;

	public static class DataEntity {
		public String id;
		public double amount;
		public String status;
		public double money;
		public String remark;
		public String ip;
		public String type;
		public int status_code;
		public int add_time;
		public String callback;
		public String target;
	}

}
