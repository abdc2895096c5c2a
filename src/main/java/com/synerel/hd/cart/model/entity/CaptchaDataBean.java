/*
 * Holds captcha data as six string properties, each with a plain getter and setter and no
 * validation or conversion; expireTime is kept as text and not parsed.
 */
package com.synerel.hd.cart.model.entity;

public class CaptchaDataBean {
	private String uuid;
	private String captchaRank;
	private String expireTime;
	private String bizType;
	private String picString;
	private String captchaStyle;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getCaptchaRank() {
		return captchaRank;
	}

	public void setCaptchaRank(String captchaRank) {
		this.captchaRank = captchaRank;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public String getPicString() {
		return picString;
	}

	public void setPicString(String picString) {
		this.picString = picString;
	}

	public String getCaptchaStyle() {
		return captchaStyle;
	}

	public void setCaptchaStyle(String captchaStyle) {
		this.captchaStyle = captchaStyle;
	}
}
