package com.synerel.hd.product.model.entity;

import java.util.ArrayList;

public class CouponStatus {

	public String total;
	public String num;
	public String status;
	public ArrayList<Coupon> coupons;

	/**
	 * Every count is held as a string, so compare them only after parsing them to numbers.
	 */
	public static class Coupon
	{
		/**
		 * 优惠券可以使用的总数量
		 */
		public String buy;
		/**
		 * 优惠券的ID
		 */
		public String id;
		/**
		 * fav<type<buy  表示收藏功能可以领取 0为不可领取
		 * type==buy 表示点击页面可以领取   0领取
		 */
		public String fav;
		/**
		 * 优惠券的总数  2000
		 */
		public String type;
		/**
		 * 优惠券的剩余数量
		 */
		public String rest;
	}
}
