/*
 * One cart-list row: product ids, a pms string with its type code, an untyped data payload, gift
 * messages and activity fields such as active_type, piece and price.
 */
package com.synerel.hd.cart.model.entity;

import java.util.ArrayList;

public class NewCartlist {
	public String product_ids;
	public String pms;
	public int type;
	/**
	 * Declared as Object, so readers must check its runtime type before use.
	 */
	public Object data;

	public ArrayList<String> gift_active_msg;
	public ArrayList<String> virtual_gift_active_msg;
	public String active_nos;
	public int pms_type; //0,1,2 不时之需脚标：无、低价、赠品
	public boolean lineTag;
	public String active_type; //bundle_group:组合购，bundle活动：满赠，bundle_for_return：返场，bundle_pch：打折
	public String piece;
	public String isLink;
	public String price;
}
