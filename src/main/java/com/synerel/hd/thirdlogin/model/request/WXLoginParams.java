/*
 * Adds the WeChat app id and returned code to the inherited lbp; WXLoginHandler fills all three.
 */
package com.synerel.hd.thirdlogin.model.request;

public class WXLoginParams extends ThirdLoginParams{
	public String appid; // 微信开放平台appid
	public String code; // 微信回调的code
}
