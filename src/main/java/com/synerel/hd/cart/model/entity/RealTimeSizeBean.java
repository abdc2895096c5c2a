package com.synerel.hd.cart.model.entity;

public class RealTimeSizeBean {
	public String id;  //唯一标识符，颜色尺码组合形式
	public String name; //颜色尺码组合，已格式化
	public String sn; //商品货号
	public String type; //type若有颜色属性，返回颜色尺码组合，已格式化；否则就不存在
	/**
	 * These are ints defaulting to 0, unlike the String stock and limits in
	 * CrossWareHouseInfoBean.TargetGood.
	 */
	public int stock; //可售库存，即真实库存；已经预留30分钟缓冲时间
	public int ptype; //只在预售有值 ("1" : "预售已回款","2" : "预售有库存", "0" : "指普")
	public int min; //起购数量
	public int max; //限购数量
}
