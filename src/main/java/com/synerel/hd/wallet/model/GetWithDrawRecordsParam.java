/*
 * Record paging values, with page_num and page_size held as strings; it does not extend
 * MiddleBaseParam.
 */
package com.synerel.hd.wallet.model;

public class GetWithDrawRecordsParam {
	public String hide_account;
	public String page_num;
	public String page_size;
}
