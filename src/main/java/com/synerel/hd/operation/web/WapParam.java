/*
 * Parameter bean describing the client for web pages. Device size, region ids, network, user and
 * preload flag are set through setters. App name, source, platform and client are fixed defaults
 * with getters only. Warehouse, version, cid and user type are not stored at all and are fetched
 * from CommonController on each getter call.
 */
package com.synerel.hd.operation.web;

import com.synerel.hd.main.controller.CommonController;

public class WapParam {
	
	/**
	 * The fields are package-private, so classes in this package can read or write them directly
	 * without the accessors.
	 */
	String oxo_city_id;
	String mobile_channel;
	String zone_id;
	int width;
	int height;
	String area_id;
	String oxo_province_id;
	String oxo_district_id;
	String net;
	String user_id;
	/**
	 * is_preload starts as an empty string, while the other string fields start as null and the
	 * ints as 0.
	 */
	String is_preload = "";

	public String getMobile_channel() {
		return mobile_channel;
	}

	public void setMobile_channel(String mobile_channel) {
		this.mobile_channel = mobile_channel;
	}

	/**
	 * mobile_platform is declared further down, but field initializers all run at construction, so
	 * it already holds "3" when this getter is called.
	 */
	public String getMobile_platform() {
		return mobile_platform;
	}

	public String getZone_id() {
		return zone_id;
	}

	public void setZone_id(String zone_id) {
		this.zone_id = zone_id;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getOxo_province_id() {
		return oxo_province_id;
	}

	public void setOxo_province_id(String oxo_province_id) {
		this.oxo_province_id = oxo_province_id;
	}

	public String getOxo_city_id() {
		return oxo_city_id;
	}

	public void setOxo_city_id(String oxo_city_id) {
		this.oxo_city_id = oxo_city_id;
	}

	public String getOxo_district_id() {
		return oxo_district_id;
	}

	public void setOxo_district_id(String oxo_district_id) {
		this.oxo_district_id = oxo_district_id;
	}

	public String getNet() {
		return net;
	}

	public void setNet(String net) {
		this.net = net;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getIs_preload() {
		return is_preload;
	}

	public void setIs_preload(String is_preload) {
		this.is_preload = is_preload;
	}

	/**
	 * These four fields have no setters, so code outside this package always sees these initial
	 * values.
	 */
	String app_name = "shop_android";
	String source = "app";
	String mobile_platform = "3";
	String client = "android";

	public String getApp_name() {
		return app_name;
	}

	public String getSource() {
		return source;
	}

	/**
	 * Not cached: each call asks the CommonController singleton, so the result reflects its state
	 * at the moment of the call; the three getters below work the same way.
	 */
	public String getWarehouse() {
		return CommonController.getInstance().getWarehouse();
	}

	public String getApp_version() {
		return CommonController.getInstance().getVersion();
	}

	public String getClient() {
		return client;
	}

	public String getMars_cid() {
		return CommonController.getInstance().getMars_cid();
	}

	public String getNewcustomer() {
		return CommonController.getInstance().getUserType();
	}

}
