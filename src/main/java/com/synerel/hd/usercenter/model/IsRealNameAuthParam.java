/*
 * Parameter object that adds only a preset service path to MiddleBaseParam.
 */
package com.synerel.hd.usercenter.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class IsRealNameAuthParam extends MiddleBaseParam {
	public String service = "/user/real_auth/query";
	
}
