/*
 * Order data with getters and no setters, built on the presell fields of OrderPreSaleBean. Amounts
 * are held as strings and not parsed here. isHaitao and modified_after_deliver are public fields,
 * and the status steps are a nested class with public fields.
 */
package com.synerel.hd.order.model.entity;

import java.util.ArrayList;

/**
 * One order of the list and detail calls. add_time is in seconds.
 */
public class OrderBean extends OrderPreSaleBean {
	private String code;
	private String order_sn;
	private int order_status;
	private String order_status_name;
	/**
	 * Seconds, so multiply by 1000 before using it with millisecond-based Java time APIs.
	 */
	private long add_time;
	private String money;
	private int pay_type;
	private String pay_type_name;
	private int special_type;
	private String area_id;
	private String area_name;
	private String address;
	private String buyer;
	private String mobile;
	private String postcode;
	private String transport_day_name;
	private String image;
	private String invoice;
	private String id_number;
	/**
	 * Public, so it can be read or set directly besides its getter.
	 */
	public String isHaitao;
	private String ex_fav_money;
	private String favourable_money;
	private String carriage;
	private String surplus;
	private String virtual_money;
	private String virtual_integral;
	/**
	 * Has no getter; read the field directly.
	 */
	public boolean modified_after_deliver;
	private ArrayList<ProductBean> products;
	private ArrayList<Status_flow_graph> status_flow_graph;

	public String getCode() {
		return code;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public int getOrder_status() {
		return order_status;
	}

	public String getOrder_status_name() {
		return order_status_name;
	}

	public long getAdd_time() {
		return add_time;
	}

	public String getMoney() {
		return money;
	}

	public int getPay_type() {
		return pay_type;
	}

	public String getPay_type_name() {
		return pay_type_name;
	}

	public int getSpecial_type() {
		return special_type;
	}

	public String getArea_id() {
		return area_id;
	}

	public String getArea_name() {
		return area_name;
	}

	public String getAddress() {
		return address;
	}

	public String getBuyer() {
		return buyer;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPostcode() {
		return postcode;
	}

	public String getTransport_day_name() {
		return transport_day_name;
	}

	public String getImage() {
		return image;
	}

	public String getInvoice() {
		return invoice;
	}

	public String getId_number() {
		return id_number;
	}

	public String getIsHaitao() {
		return isHaitao;
	}

	public String getEx_fav_money() {
		return ex_fav_money;
	}

	public String getFavourable_money() {
		return favourable_money;
	}

	public String getCarriage() {
		return carriage;
	}

	public String getSurplus() {
		return surplus;
	}

	public String getVirtual_money() {
		return virtual_money;
	}

	public String getVirtual_integral() {
		return virtual_integral;
	}

	/**
	 * Returns the list itself, so changes made by the caller change this order.
	 */
	public ArrayList<ProductBean> getProducts() {
		return products;
	}

	/**
	 * Returns the list itself, in the order held, without copying it.
	 */
	public ArrayList<Status_flow_graph> getStatus_flow_graph() {
		return status_flow_graph;
	}

	/**
	 * One step of the status graph; highlight marks the steps reached.
	 */
	public static class Status_flow_graph {
		/**
		 * Both held as strings; neither value is parsed here.
		 */
		public String value;
		public String highlight;
	}
}
