/*
 * Base of third-party login requests, holding only the lbp mode, which stays empty until a caller
 * assigns it.
 */
package com.synerel.hd.thirdlogin.model.request;

/**
 * 使用其他OpenId登录请求参数
 */
public class ThirdLoginParams{
	
	public static String lBP_AUTO = "AUTOREGISTER";
	public static String lBP_STAND = "STANDARD";
	
	public String lbp = "";//参数值,STANDARD(标准登录),AUTOREGISTER(自动注册登录)
}
