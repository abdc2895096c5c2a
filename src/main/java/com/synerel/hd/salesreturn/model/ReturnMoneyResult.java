/*
 * Holds the response for the refund-method step: code and msg report the outcome, and data carries
 * every amount, fee and flag as a string, leaving parsing and formatting to callers.
 */
package com.synerel.hd.salesreturn.model;

import java.io.Serializable;

/**
 * 选择返现方式
 * 
 */
public class ReturnMoneyResult implements Serializable{
	public String code;
	public String msg;
	public ReturnMoney data;
	/**
	 * A non-static inner class, so each instance references its enclosing result, which is also
	 * Serializable; fields are private and are read through the accessors below.
	 */
	public class ReturnMoney implements Serializable{
		private String pingan_money; // 平安付优惠金额
		private String coupon_money;//现金券金额
		private String fav_money;   //优惠金额
		private String return_money;	// 商家返现金额, 只有当return_money_way不为空时，才有用
		private String return_surplus;	//返回余额, 只有当return_money_way不为空时，才有用
		private String return_virtual_money; // 返回VP卷, 只有当return_money_way不为空时，才有用
		/**
		 * back_fee and order_fee are separate values: the first is the return shipping charge and
		 * the second is the shipping actually paid on the order, and each has its own text hint.
		 */
		private String back_fee;   // 运费
		private String return_goods_money; // 退货商品合计
		private String return_total_money;
		/**
		 * Holds the index as text, so "2" selects the third option; parse it before comparing it
		 * with a position.
		 */
		private String return_money_way; // 返现方式对应的前端value, 单选框的第几个（value从0开始）
		/**
		 * No conversion to boolean happens here, so callers test the string for "Y".
		 */
		private String back_fee_show; //是否显示货往付 Y为显示
		private String back_fee_text; // 运费的提示信息
		private String order_fee;   // 订单实际支付的运费
		private String order_fee_text; // 订单运费的提示信息
		/**
		 * This flag and payFav are strings rather than booleans, so callers must compare the raw
		 * text.
		 */
		private String activeFavMoney;//是否是语音激活优惠券
		private String payFav;//是否有支付单优惠
		/**
		 * Stored as "0" or "1" text; no enum maps the value here.
		 */
		private String fav_money_type; //优惠金额类型, 0普通优惠, 1支付单优惠
		private String return_total_money_name;//退品牌商费用名称
		/**
		 * All eighteen fields have a matching getter and setter below, in no particular order, so
		 * callers can both read and overwrite each value.
		 */
		public String getReturn_money_way() {
			return return_money_way;
		}
		public void setReturn_money_way(String return_money_way) {
			this.return_money_way = return_money_way;
		}
		public String getReturn_virtual_money() {
			return return_virtual_money;
		}
		public void setReturn_virtual_money(String return_virtual_money) {
			this.return_virtual_money = return_virtual_money;
		}
		public String getReturn_surplus() {
			return return_surplus;
		}
		public void setReturn_surplus(String return_surplus) {
			this.return_surplus = return_surplus;
		}
		public String getReturn_money() {
			return return_money;
		}
		public void setReturn_money(String return_money) {
			this.return_money = return_money;
		}
		public String getOrder_fee() {
			return order_fee;
		}
		public void setOrder_fee(String order_fee) {
			this.order_fee = order_fee;
		}
		public String getActiveFavMoney() {
			return activeFavMoney;
		}
		public void setActiveFavMoney(String activeFavMoney) {
			this.activeFavMoney = activeFavMoney;
		}
		public String getFav_money() {
			return fav_money;
		}
		public void setFav_money(String fav_money) {
			this.fav_money = fav_money;
		}
		public String getBack_fee() {
			return back_fee;
		}
		public void setBack_fee(String back_fee) {
			this.back_fee = back_fee;
		}
		public String getReturn_goods_money() {
			return return_goods_money;
		}
		public void setReturn_goods_money(String return_goods_money) {
			this.return_goods_money = return_goods_money;
		}
		public String getReturn_total_money() {
			return return_total_money;
		}
		public void setReturn_total_money(String return_total_money) {
			this.return_total_money = return_total_money;
		}
		public String getCoupon_money() {
			return coupon_money;
		}
		public void setCoupon_money(String coupon_money) {
			this.coupon_money = coupon_money;
		}
		public String getPingan_money() {
			return pingan_money;
		}
		public void setPingan_money(String pingan_money) {
			this.pingan_money = pingan_money;
		}
		public String getBack_fee_show() {
			return back_fee_show;
		}
		public void setBack_fee_show(String back_fee_show) {
			this.back_fee_show = back_fee_show;
		}
		public String getPayFav() {
			return payFav;
		}
		public String getBack_fee_text() {
			return back_fee_text;
		}
		public String getOrder_fee_text() {
			return order_fee_text;
		}
		public String getReturn_total_money_name() {
			return return_total_money_name;
		}
		public void setPayFav(String payFav) {
			this.payFav = payFav;
		}
		public void setBack_fee_text(String back_fee_text) {
			this.back_fee_text = back_fee_text;
		}
		public void setOrder_fee_text(String order_fee_text) {
			this.order_fee_text = order_fee_text;
		}
		public void setReturn_total_money_name(String return_total_money_name) {
			this.return_total_money_name = return_total_money_name;
		}
		public String getFav_money_type() {
			return fav_money_type;
		}

		public void setFav_money_type(String fav_money_type) {
			this.fav_money_type = fav_money_type;
		}
	}
}
