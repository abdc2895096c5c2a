/*
 * Gson-mapped coupon ticket whose JSON keys are bound to fields by @SerializedName. It has getters
 * only, plus a selected flag set by the client. It extends BaseCoupon, so a ticket can be stored
 * as a selected coupon. String fields start as empty strings and numeric ones as 0, so a key
 * absent from the JSON reads as "" or 0 rather than null. The two list fields start null.
 */
package com.synerel.hd.mycoupon.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CouponTicket extends BaseCoupon {
	@SerializedName("id")
	private String id = "";

	@SerializedName("coupon_id")
	private String couponId = "";

	@SerializedName("coupon_sn")
	private String conponSN = "";

	@SerializedName("begin_time")
	private String beginTime = "";

	@SerializedName("end_time")
	private String end_time = "";

	@SerializedName("active_time")
	private String activeTime = "";

	@SerializedName("use_time")
	private String useTime = "";

	@SerializedName("use_limit")
	private String useLimit = "";

	@SerializedName("use_order_sn")
	private String userOrderSn = "";

	@SerializedName("status")
	private String status = "";

	/**
	 * Declared as int, so the JSON value must be numeric for Gson to fill it; coupon_typename
	 * carries the readable label.
	 */
	@SerializedName("coupon_type")
	private int couponType = 0;

	@SerializedName("coupon_typename")
	private String couponTypeName = "";

	@SerializedName("coupon_field")
	private int couponFieldId = 0;

	@SerializedName("onlinepay")
	private int onlinepay = 0;

	/**
	 * Unlike the string fields this defaults to null, so callers must check for null before
	 * iterating.
	 */
	@SerializedName("coupon_field_details")
	private List<String> couponFieldDetails = null;

	@SerializedName("coupon_name")
	private String couponName = "";

	@SerializedName("coupon_source")
	private String couponSource = "";

	/**
	 * Also null when the key is absent.
	 */
	@SerializedName("coupon_platform")
	private List<String> couponPlatform = null;

	@SerializedName("coupon_fieldname")
	private String couponFieldName = "";

	@SerializedName("coupon_fav")
	private String couponFav = "";

	@SerializedName("isCoupon")
	private int isCoupon = 0;

	private boolean selected = false;

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public String getId() {
		return id;
	}

	public String getCouponId() {
		return couponId;
	}

	public String getConponSN() {
		return conponSN;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getActiveTime() {
		return activeTime;
	}

	public String getUseTime() {
		return useTime;
	}

	public String getUseLimit() {
		return useLimit;
	}

	public String getUserOrderSn() {
		return userOrderSn;
	}

	public String getStatus() {
		return status;
	}

	public int getCouponType() {
		return couponType;
	}

	public String getCouponTypeName() {
		return couponTypeName;
	}

	public int getCouponFieldId() {
		return couponFieldId;
	}

	public int getOnlinepay() {
		return onlinepay;
	}

	public List<String> getCouponFieldDetails() {
		return couponFieldDetails;
	}

	public String getCouponName() {
		return couponName;
	}

	public String getCouponSource() {
		return couponSource;
	}

	public List<String> getCouponPlatform() {
		return couponPlatform;
	}

	public String getCouponFieldName() {
		return couponFieldName;
	}

	public String getCouponFav() {
		return couponFav;
	}

	public int getIsCoupon() {
		return isCoupon;
	}
}
