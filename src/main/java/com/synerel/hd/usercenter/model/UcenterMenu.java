/*
 * Menu entry bean whose uc_menu_id key is mapped to id by Gson. The constants give the numeric
 * menu codes. unReadNum holds a badge count that is set separately from the parsed fields.
 * toString yields the name followed by a space.
 */
package com.synerel.hd.usercenter.model;

import com.google.gson.annotations.SerializedName;

public class UcenterMenu {
	
	/**
	 * Menu codes run 1 to 6, then 8, 9 and 11 to 14, so 7 and 10 are skipped and the set is not
	 * contiguous.
	 */
	public static final int ADDR_MANAGE = 1;	//地址管理
	public static final int COUPON = 2; 		//优惠券
	public static final int WALLET = 3;			//钱包
	public static final int POINT_EXCHANGE = 4;	//积分兑换
	public static final int CUSTOMER_SERVICE = 5; //客服
	public static final int ABOUT_VIP = 6;
	public static final int VIP_COIN = 8; 
	public static final int BROWSE_HISTORY = 9;
	public static final int SALE_COLLECTION = 11;
	public static final int BRAND_FOLLOW = 12;
	public static final int COUNT_SAFETY = 13;
	public static final int QUCK_BANK = 14;
	
	/**
	 * UcenterMenuAdapter reads this count and shows a badge only when it is above zero.
	 */
	public int unReadNum = 0;
	
    @SerializedName("uc_menu_id")
	public int id = 0;
	public String name = "";
	public String icon = "";
	public int type = 0		;
	public String comment = "";
	public int sort = 0;
	public String version = "";
	public int group = 0;
	public String url = "";
	/**
	 * This is the only constructor and it takes only a name; every other field keeps its default
	 * until it is set.
	 */
	public UcenterMenu(String name) {
		this.name = name;
	}

	/**
	 * 设置菜单的未读数量
	 * @param unReadNum
	 */
	public void setUnReadNum(int unReadNum) {
		this.unReadNum = unReadNum;
	}

	@Override
	public String toString() {
		// Appends a trailing space, so a menu named X prints as "X ".
		return this.name + " ";
	}
}
