/*
 * One order within settlement: its goods list, a SettlementInfoBean summary, activity data with
 * per-supplier coupon-use status, and an arrival description. Its nested classes are static, so
 * they can be created without a SettlementDetailBean, unlike SettlementBean's inner classes.
 */
package com.synerel.hd.cart.model.entity;

import java.util.ArrayList;

public class SettlementDetailBean {
	public ArrayList<SettlementOrderGood> order_goods;
	public SettlementInfoBean order_info;
	public SettlementActiveData active_data;
	public String arrival_desc;

	public static class SettlementOrderGood {
		public String cart_id;
		public String product_id;
		public String sku_id;
		public String sale_style;
		public String vipshop_price;
		public String product_name;
		public String num;
		public String isHaitao;
		public String add_time;
		public String suite_id;
		public String warehouse;
		/// 以上为app使用数据
		public String market_price;
		public String small_image;
		public String sku_name;
		public String sum_price;
		public String standard;
		public String brand_id;
		public String brand_name;
	}

	public static class SettlementCouponStatus {
		public String supplier_id;
		public String onlinepay;
		public String freeCarriage;
	}

	public static class SettlementActiveData {
		/**
		 * One status entry per supplier, giving its online-pay and free-carriage values as
		 * strings.
		 */
		public ArrayList<SettlementCouponStatus> couponUseStatus;
	}
}
