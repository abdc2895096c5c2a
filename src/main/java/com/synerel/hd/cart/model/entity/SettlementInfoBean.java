/*
 * Per-order totals for settlement: counts, money before and after favour, freight and brand, all
 * held as strings.
 */
package com.synerel.hd.cart.model.entity;

public class SettlementInfoBean {
	public String isService;    //是否是线下服务单品,1-V联单品
	public String total;
	public String totalMoneyAfterFav;
	public String goods_count;
	public String sku_count;
	public String brand_id;
	public String brand_name;
	public String favorable_money;
	public String freight;
}
