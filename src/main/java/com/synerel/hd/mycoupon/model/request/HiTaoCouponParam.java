/*
 * Request parameters for the HiTao coupon query. Channel, vip_channel, page_id and the store area
 * and size values stay null until set, while ver defaults to 2.0.
 */
package com.synerel.hd.mycoupon.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * Description: 嗨淘优惠券请求参数
 */
public class HiTaoCouponParam extends MiddleBaseParam {

	/**
	 * 如需参与全单优惠或者参与自动形成的组合品选择该项
	 */
	public String vip_channel;
	/**
	 * 二次结算参数需要传‘2’,，一次结算参数可不传
	 */
	public String channel;
	/**
	 * 店铺相关参数-区域id
	 */
	public String area_id;
	/**
	 * 店铺相关参数-尺码
	 */
	public String size_id;
	/**
	 * 店铺相关参数-尺码值
	 */
	public String size_num;
	public String page_id;
	// 版本号
	public String ver = "2.0";
}
