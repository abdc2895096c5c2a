/*
 * Response envelope: status, message and the WeChat Pay parameters in content.
 */
package com.synerel.hd.pay.wxpay;

/**
 * 微信获取prepayId结果
 */
public class WXResult {
	public WXRespResult content;
	public String msg;
	public String status;
}
