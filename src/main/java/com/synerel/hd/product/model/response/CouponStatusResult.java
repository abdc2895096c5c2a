/*
 * Holds the result of a coupon status query: code, msg and a DataEntity with two tip strings and a
 * list of InfoEntity items. Each InfoEntity describes one coupon by coupon id, brand id and coupon
 * type, with coupon_fav and coupon_buy strings and int is_obtained and left values. Every field is
 * private, with a plain setter and getter that pass values through unchanged. An unset string or
 * list reads as null and an unset int as 0.
 */
package com.synerel.hd.product.model.response;

import java.util.ArrayList;

public class CouponStatusResult {

	private DataEntity data;
	private int code;
	private String msg;
	public void setData(DataEntity data) {
		this.data = data;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public DataEntity getData() {
		return data;
	}
	public int getCode() {
		return code;
	}
	public String getMsg() {
		return msg;
	}
	
	/**
	 * Static, so it can be built without an outer CouponStatusResult. getInfo returns the stored
	 * list itself, so changes a caller makes to it show up here.
	 */
	public static class DataEntity {
		private String coupon_leaving_tip;
		private String coupon_obtained_tip;
		private ArrayList<InfoEntity> info;
		public void setCoupon_obtained_tip(String coupon_obtained_tip) {
			this.coupon_obtained_tip = coupon_obtained_tip;
		}
		public void setCoupon_leaving_tip(String coupon_leaving_tip) {
			this.coupon_leaving_tip = coupon_leaving_tip;
		}
		public void setInfo(ArrayList<InfoEntity> info) {
			this.info = info;
		}
		public String getCoupon_obtained_tip() {
			return coupon_obtained_tip;
		}
		public String getCoupon_leaving_tip() {
			return coupon_leaving_tip;
		}
		public ArrayList<InfoEntity> getInfo() {
			return info;
		}
		
		/**
		 * brand_id and coupon_id are Strings here, while some request classes use int brand ids,
		 * so compare them as strings. is_obtained and left read as 0 when missing.
		 */
		public static class InfoEntity {
			private String coupon_fav;
			private String coupon_buy;
			private int is_obtained;
			private String coupon_id;
			private String brand_id;
			private String coupon_type;
			private int left;
			public void setCoupon_fav(String coupon_fav) {
				this.coupon_fav = coupon_fav;
			}
			public void setCoupon_buy(String coupon_buy) {
				this.coupon_buy = coupon_buy;
			}
			public void setIs_obtained(int is_obtained) {
				this.is_obtained = is_obtained;
			}
			public void setCoupon_id(String coupon_id) {
				this.coupon_id = coupon_id;
			}
			public void setBrand_id(String brand_id) {
				this.brand_id = brand_id;
			}
			public void setCoupon_type(String coupon_type) {
				this.coupon_type = coupon_type;
			}
			public void setLeft(int left) {
				this.left = left;
			}
			public String getCoupon_fav() {
				return coupon_fav;
			}
			public String getCoupon_buy() {
				return coupon_buy;
			}
			public int getIs_obtained() {
				return is_obtained;
			}
			public String getCoupon_id() {
				return coupon_id;
			}
			public String getBrand_id() {
				return brand_id;
			}
			public String getCoupon_type() {
				return coupon_type;
			}
			public int getLeft() {
				return left;
			}
			
		}
	}
}
