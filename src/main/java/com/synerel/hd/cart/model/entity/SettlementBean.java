/*
 * Settlement summary: order counts, totals and favour amounts as strings, a list of per-order
 * SettlementDetailBean entries, and nested invoice and cross-border protocol info.
 */
package com.synerel.hd.cart.model.entity;

import java.util.List;

public class SettlementBean {
	public String is_supplier;
	public String cross_data;
	public String point_data;
	public String sku_count;
	public String payable_total_money;
	public String goods_count;
	public String orders_num;
	/**
	 * Each entry is one order with its own goods, totals and coupon data.
	 */
	public List<SettlementDetailBean> orders_detail;
	public String expire;

	public String favourable_switch;
	public String delivery_msg;
	public String is_useable_coupon;    //是否可以使用优惠券。0-不可选，1-可选
	public List<String> used_coupons;    //可选的优惠券列表
	public String handsel_rule_overview;
	public String is_all_orders_oversea;
	public String total_coupon_fav_money;    //礼券减免的金额
	public String total_activity_favmoney;    //活动减免的金额
	public String orders_total;
	public String clear_cart_time;

	/**
	 * These two totals sit beside the coupon and activity totals above; all are strings and are
	 * not summed here.
	 */
	public String total_code_bonus_money;
	public String total_favorable_money;

	public String total_money_after_fav;
	public InvoiceInfo invoice_info;
	public String support_invoice;    //是否支持开发票；1：支持；0：不支持
	public HaitaoProtocolInfo haitao_protocol_info;

	/**
	 * InvoiceInfo and HaitaoProtocolInfo are non-static inner classes, so creating one requires an
	 * enclosing SettlementBean instance.
	 */
	public class InvoiceInfo {
		public String special_goods;    //特殊商品
		public String invoice_msg;          //发票提示
	}

	public class HaitaoProtocolInfo {
		public String protocol_text;    // 跨境购协议文描示按钮--跨境购协议描述文案
		public String protocol_detail_url;    // 跨境购协议文描示按钮--跨境购协议描述详情url
	}
}
