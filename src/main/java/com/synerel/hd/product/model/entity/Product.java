/*
 * Holds one product entry. Most fields are public, while a few price fields are private and read
 * through getters that assemble the price text to show.
 */
package com.synerel.hd.product.model.entity;

import java.util.ArrayList;

public class Product {

    public String product_id;
    public String small_image;
    public int min;
    public int max;
    private String vipshop_price;
    public String vipshop_price_suff;
    private String sale_price_type;
    private String special_price;
    public int ptype;
    private String market_price;
    public int stock;
    public int saled;
    public int sale_out;
    public String cat_id;
    private String vip_discount;
    public String sale_price;
    public int type;
    private String isHaiTao;
    public String price_icon_type;
    public String price_icon_msg;
    private String sale_save_price;
    public String favorite_switch;
    public String fav_price;
    public String promotion_price;
    public String promotion_price_type;
    public String promotion_price_suff;
    public String product_name;
    public String sale_price_tips;

	public ArrayList<Object> productSkuResult;
	public String discount;
	public String agio;

	public String getSale_price_tips(){
		return sale_price_tips;
	}
	public String getIcon_type() {
		return price_icon_type;
	}

	public String getIcon_msg() {
		return price_icon_msg;
	}

	/**
	 * Appends vipshop_price_suff when it is non-null, so "99" with suffix "+" gives "99+". A null
	 * price with a non-null suffix yields text that starts with "null".
	 */
	public String getVipshop_price() {
		String price = vipshop_price;
		if (vipshop_price_suff != null) {
			price += vipshop_price_suff;
		}
		return price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getVip_discount() {
		return vip_discount;
	}

	/**
	 * Uses special_price unless promotion_price_type is exactly "203"; in that case it uses
	 * promotion_price plus any non-null promotion_price_suff, so "59" with "+" gives "59+". A null
	 * type does not match, because equals is called on the literal.
	 */
	public String getSpecial_price() {
		String price = special_price;
		if ("203".equals(promotion_price_type)) {
			price = promotion_price;
			if(promotion_price_suff != null) {
				price +=promotion_price_suff;
			}
		}
		return price;
	}

	/**
	 * True only when the stored text is exactly "1"; null or any other text gives false.
	 */
	public boolean isHaiTao() {
		return "1".equals(isHaiTao);
	}
}
