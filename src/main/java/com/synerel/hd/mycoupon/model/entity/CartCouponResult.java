/*
 * Holds a cart coupon reply: a coupon serial plus usable and unavailable coupon lists. Each entry
 * keeps server fields as strings next to UI-only fields for expansion and timeout display.
 * getCouponStatus turns the string flags into a 0/1/2 status.
 */
package com.synerel.hd.mycoupon.model.entity;

import android.text.SpannableString;

import java.io.Serializable;
import java.util.List;

public class CartCouponResult implements Serializable {
	public String coupon_sn;
	public List<NewCouponResult> unavailable_coupons;
	public List<NewCouponResult> usable_coupons;

	/**
	 * Non-static inner class, so each entry is tied to an enclosing CartCouponResult instance.
	 */
	public class NewCouponResult implements Serializable {

		public String coupon_sn;
		public String coupon_name;
		public String begin_time;
		public String end_time;
		public String coupon_type;
		public String coupon_typename;
		public String coupon_field;
		// 是否可用：1 可用，0 不可用
		public String usable;
		public String unusable_code;
		public String coupon_fav;
		public String coupon_fav_desc;

		public List<String> range;

		public String active_time;

		public String onlinepay;

		public String coupon_source;

		public String use_limit;

		public String coupon_fieldname;

		public int usedState;

		public boolean goingTimeout;
		/**
		 * Transient so Java serialization skips it; it holds display text built on the client, not
		 * server data.
		 */
		public transient SpannableString timeoutMessage;

		public boolean expand = false;

		/**
		 * Trims both strings before comparing. Example: usable " 0 " with unusable_code "2" gives
		 * 2, usable "0" with unusable_code null gives 0, and usable null or any value other than
		 * "0"/"1" also gives 0.
		 */
		public int getCouponStatus() { // 1可用；0不可用；2：不可用且unusable_code为2
			int status = 0;
			if (usable != null) {
				if ("1".equals(usable.trim())) {
					status = 1;
				} else if ("0".equals(usable.trim())) {
					if (unusable_code != null && "2".equals(unusable_code.trim())) {
						status = 2;
					} else status = 0;
				}
			}
			return status;

		}

	}
}
