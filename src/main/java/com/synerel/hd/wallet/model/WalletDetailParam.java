/*
 * Paged detail request that WalletDetailManager uses. Its service picks the URL, page 1 makes the
 * manager clear its cache, and page_size defaults to 100.
 */
package com.synerel.hd.wallet.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class WalletDetailParam extends MiddleBaseParam {
	public String service = "vipshop.user.wallet.get";
	public int newcustomer = 0;
	public int page_size = 100; //分页参数
	public String type = "0";
	public int page;
	public String page_id;
	public String ver = "2.0";
}
