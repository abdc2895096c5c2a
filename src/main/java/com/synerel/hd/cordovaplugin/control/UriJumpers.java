/*
 * Holds the URI scheme, host and query-parameter name strings that jumpers compare against
 * incoming URIs. Only SCHEME_VIPSHOP and HOST_H5_REGISTER are public; the rest are visible only
 * within this package.
 */
package com.synerel.hd.cordovaplugin.control;

public class UriJumpers {
	/**
	 * GotoActivityJumper compares URI schemes against this value.
	 */
	public static final String SCHEME_VIPSHOP = "vipshop";
	static final String SCHEME_VIP = "vip";

	static final String HOST_H5_WARE_OR_MAIN = "informationGathering";
	public static final String HOST_H5_REGISTER = "registerUser";
	static final String HOST_GIFTS = "showCoupon";
	static final String HOST_GOHOME = "goHome";
	static final String HOST_CHILD_CHANNEL = "showChannel";
	static final String HOST_GOODS_DETAIL = "showGoodsDetail";
	static final String HOST_BRAND_PRODUCTS = "showBrandProducts";
	static final String HOST_PRODUCT_COLLECT = "showCollect";
	static final String HOST_BRAND_COLLECT = "showBrandCollect";
	static final String HOST_SPECIAL = "showSpecial";
	static final String HOST_TOPIC = "showTopic";
	static final String HOST_CART = "showCart";
	static final String HOST_ORDER_DETAIL = "showOrder"; // uri形如:vipshop://showOrder?sn=123456
	static final String HOST_ORDER_LIST = "showOrderList";
	static final String HOST_LOGISTICS = "showLogistics"; // uri形如:vipshop://showLogistics?sn=123456
	/**
	 * This is the query key for order URIs, read from URIs such as showOrder?sn=123456 and
	 * showLogistics?sn=123456.
	 */
	static final String ORDER_ID = "sn";
	static final String CAMPAIGN_ID = "campaignID";
	static final String CHANNEL_ID = "channelID";
	static final String ACT_ID = "activityID";
	static final String FROM_SMS = "dx";
	/**
	 * GotoActivityJumper matches this host together with SCHEME_VIPSHOP.
	 */
	static final String HOST_ACTIVITY = "showActivity";
	static final String CHANNEL_MENU = "channelMenu";
	static final String THEME_ID = "specialID";
	static final String CART = "cart";
}
