/*
 * Parameter object that only adds a preset service path to MiddleBaseParam and carries no fields
 * of its own.
 */
package com.synerel.hd.usercenter.model;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * 获取绑定身份信息
 */
public class GetRealNameAuthStatusParam extends MiddleBaseParam {
	public String service = "/user/real_auth/info/get";
	
}
