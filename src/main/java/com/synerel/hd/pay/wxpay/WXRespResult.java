/*
 * Holds the WeChat Pay parameters returned for a payment: partner, prepay session, nonce,
 * timestamp, package and signature.
 */
package com.synerel.hd.pay.wxpay;

public class WXRespResult {
	/**
	 * 微信支付分配的商家收款账号
	 */
	public String partnerId;
	/**
	 * 签名
	 */
	public String sign;
	/**
	 * 时间戳
	 */
	public long timeStamp;

	/**
	 * 随机字符串
	 */
	public String nonceStr;

	/**
	 * 微信返回的支付交易会话ID
	 */
	public String prepayId;
	public String packageValue;
	public String appId;
}
