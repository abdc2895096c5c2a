package com.synerel.hd.cart.model.entity;

public class CartHistoryInfoBean {
	public String brand_id;       //品牌ID
	public String brand_name;     //品牌名
	public String image;          //大图
	public String product_id;     //商品ID
	public String product_name;   //商品名称
	public String selling;        //是否上架：Y
	public String size_id;        //sizeId
	public String size_name;      //尺码名称
	public String market_price;   //市场价
	public String vipshop_price;  //vip价格
	public String flash_purchase;	// 是否是特卖快抢（0：不是  1：是）
	/**
	 * sku_state starts at 0, while every String field starts as null.
	 */
	public int sku_state = 0;
}
