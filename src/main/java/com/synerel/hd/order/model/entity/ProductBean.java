/*
 * Holds product data in two styles: private fields behind getter and setter pairs, and public
 * String fields plus an extended_info list that callers read and write directly. product_id, num
 * and status are ints and the two prices are doubles, so these default to 0 instead of null when
 * never set. The accessors store and return values unchanged.
 */
package com.synerel.hd.order.model.entity;

import java.util.ArrayList;

public class ProductBean {
	private int product_id;
	private String product_name;
	private String sku_id;
	private String sku_name;
	private int num;
	private String brand_id;
	private String brand_name;
	/**
	 * Both prices are doubles, so decimal amounts such as 0.1 are stored only approximately, and
	 * sums of them can pick up tiny rounding errors.
	 */
	private double vipshop_price;
	private double market_price;
	private String image;
	private String size_id;
	private String new_cat_id;
	private String flash_purchase;
    private String is_independent;
    private String overseas_code;
    private int status;
    private String small_image;
    private String sale_out;
    /**
     * From here on the fields are public and have no accessors, so they are read and written
     * directly.
     */
    public String new_size_name;
	public String sn;
	public String exchange_status;
	public String exchange_code;
	public String exchange_msg;
	public String id;
	public String goods_type;
	public String size_name;
	public String v_sku_id;

	/**
	 * The boolean defaults to false and is read through getStock, not an isStock or isIsStock
	 * method.
	 */
	private boolean isStock;

	/**
	 * Public list with no accessor; it is null until assigned, so readers must check for null
	 * before iterating.
	 */
	public ArrayList<String> extended_info;
    public String getIs_independent() {
        return is_independent;
    }

    public void setIs_independent(String is_independent) {
        this.is_independent = is_independent;
    }
    public String getOverseas_code() {
        return overseas_code;
    }

    public void setOverseas_code(String overseas_code) {
        this.overseas_code = overseas_code;
    }
    /**
     * Nothing in this class assigns new_cat_id, since it has no setter, so this returns null
     * unless the field is written by reflection.
     */
    public String getNew_cat_id() {
		return new_cat_id;
	}

	public String getSize_id() {
		return size_id;
	}

	public void setSize_id(String size_id) {
		this.size_id = size_id;
	}

	public boolean getStock() {
		return isStock;
	}

	public void setStock(boolean isStock) {
		this.isStock = isStock;
	}

	/**
	 * status is an int, so an unset status reads as 0 and cannot be told apart from a status that
	 * was set to 0.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public String getSmall_image() {
		return small_image;
	}

	public void setSmall_image(String small_image) {
		this.small_image = small_image;
	}

	public String getSale_out() {
		return sale_out;
	}

	public void setSale_out(String sale_out) {
		this.sale_out = sale_out;
	}

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getSku_id() {
		return sku_id;
	}

	public void setSku_id(String sku_id) {
		this.sku_id = sku_id;
	}

	public String getSku_name() {
		return sku_name;
	}

	public void setSku_name(String sku_name) {
		this.sku_name = sku_name;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public double getVipshop_price() {
		return vipshop_price;
	}

	public void setVipshop_price(double vipshop_price) {
		this.vipshop_price = vipshop_price;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getFlash_purchase() {
		return flash_purchase;
	}

	public void setFlash_purchase(String flash_purchase) {
		this.flash_purchase = flash_purchase;
	}

	public double getMarket_price() {
		return market_price;
	}

	public void setMarket_price(double market_price) {
		this.market_price = market_price;
	}

}
