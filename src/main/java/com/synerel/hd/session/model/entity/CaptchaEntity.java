/*
 * Holds a captcha description in private fields reached through setter and getter pairs, each
 * storing or returning the value unchanged.
 */
package com.synerel.hd.session.model.entity;

public class CaptchaEntity{

	/**
captchaInfo: {
uuid: "9ffdc198234057c17426106587872d366a1a9591",
captchaRank: "1",
expireTime: 300,
bizType: "user_pass",
picString: "",
captchaStyle: {
type: "2"
},
captchaCode: {
lengthRange: "4,4",
rule: "xxxx"
}
},
userInfo: {
userId: "",
source: "",
tokenId: "",
sign: "",
role: "",
abnormal: "",
action: ""
}
	 */
	private String uuid;
	private String captchaRank;
	/**
	 * Expiry is kept as a plain int; the sample above shows 300, and no unit is enforced here.
	 */
	private int expireTime;
	private String bizType;
	private String picString;
	private String captchaStyle;
	/**
	 * Typed as Object so it can hold any shape, such as the nested lengthRange and rule structure
	 * in the sample.
	 */
	private Object captchaCode;

	public void setUuid(String uuid){
		this.uuid = uuid;
	}
	public void setCaptchaRank(String captchaRank){
		this.captchaRank = captchaRank;
	}
	public void setExpireTime(int expireTime){
		this.expireTime = expireTime;
	}
	public void setBizType(String bizType){
		this.bizType = bizType;
	}
	public void setPicString(String picString){
		this.picString = picString;
	}
	public void setCaptchaStyle(String captchaStyle){
		this.captchaStyle = captchaStyle;
	}
	public void setCaptchaCode(Object captchaCode){
		this.captchaCode = captchaCode;
	}
	public String getUuid(){
		return uuid;
	}
	public String getCaptchaRank(){
		return captchaRank;
	}
	public int getExpireTime(){
		return expireTime;
	}
	/**
	 * Declared to return Object even though the field is a String, so callers must cast to use it
	 * as text.
	 */
	public Object getBizType(){
		return bizType;
	}
	public String getPicString(){
		return picString;
	}
	public Object getCaptchaStyle(){
		return captchaStyle;
	}
	public Object getCaptchaCode(){
		return captchaCode;
	}
}
