/*
 * Response whose data carries is_same as an int.
 */
package com.synerel.hd.wallet.model;

public class RealAuthCheckResault {

	public DataEntity data;

	public int code;
	public String msg;


	public static class DataEntity {
		public int is_same;
	}
}
