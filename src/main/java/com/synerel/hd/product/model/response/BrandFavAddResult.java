/*
 * Holds the result of adding a brand favourite: code and msg, a bind value, a limit count and
 * limit message, a pms status, message and data object, and a DataEntity with the brand_sn and its
 * status. Every field is private, with a plain setter and getter that pass values through
 * unchanged. An unset int reads as 0 and an unset object as null.
 */
package com.synerel.hd.product.model.response;

import com.synerel.hd.product.model.entity.FavPmsData;

public class BrandFavAddResult {

	private int bind;
	private FavPmsData pms_data;
	private String limit_msg;
	private String pms_status;
	private DataEntity data;
	private int code;
	private String pms_msg;
	private int limit;
	private String msg;
	public void setLimit(int limit) {
		this.limit = limit;
	}
	public void setPms_msg(String pms_msg) {
		this.pms_msg = pms_msg;
	}
	public void setLimit_msg(String limit_msg) {
		this.limit_msg = limit_msg;
	}
	public void setData(DataEntity data) {
		this.data = data;
	}
	public void setPms_data(FavPmsData pms_data) {
		this.pms_data = pms_data;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setPms_status(String pms_status) {
		this.pms_status = pms_status;
	}
	public void setBind(int bind) {
		this.bind = bind;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public int getLimit() {
		return limit;
	}
	public String getPms_msg() {
		return pms_msg;
	}
	public String getLimit_msg() {
		return limit_msg;
	}
	public DataEntity getData() {
		return data;
	}
	public FavPmsData getPms_data() {
		return pms_data;
	}
	public int getCode() {
		return code;
	}
	public String getPms_status() {
		return pms_status;
	}
	public int getBind() {
		return bind;
	}
	public String getMsg() {
		return msg;
	}
	
	/**
	 * Pairs a brand_sn with an int status. It is static, so it can be created without an outer
	 * BrandFavAddResult.
	 */
	public static class DataEntity {
		private String brand_sn;
		private int status;
		public void setBrand_sn(String brand_sn) {
			this.brand_sn = brand_sn;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public String getBrand_sn() {
			return brand_sn;
		}
		public int getStatus() {
			return status;
		}
		
	}
}
