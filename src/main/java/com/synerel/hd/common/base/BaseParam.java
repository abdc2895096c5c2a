/*
 * Holds common request parameters as public fields, each filled when an instance is constructed,
 * so the values reflect the controller's session state at that moment. timestamp is in seconds
 * because the clock value is divided by 1000.
 */
package com.synerel.hd.common.base;

import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.config.Configure;
import com.synerel.hd.main.controller.CommonController;

import java.lang.reflect.Field;

public class BaseParam {

	public String api_key = "YOUR_API_KEY";
	public String app_name = "shop_adpad";
	public String app_version = Configure.APP_VERSION;
	public String client = "androidpad";
	public String client_type = "android";
	public String format = "json";
	public String mars_cid = Configure.MID;
	public String mobile_channel = CommonController.getInstance().getChannel();
	public String mobile_platform = "3";
	public String province_id = CommonController.getInstance().getProvinceId();
	public String session_id = CommonController.getInstance().getSessionId();
	public String user_token = CommonController.getInstance().getUserToken();
	public long timestamp = VipHDApplication.getInstance().getExactlyCurrentTime() / 1000;
	public String warehouse = CommonController.getInstance().getWarehouse();
	public String standby_id = "t7n00ug8:2f41zgha:dr54t7wd:t7n00up6";
	public String fields;
	
	public String ver;

	public BaseParam() {
		super();
	}
	
	/**
	 * For a class with fields id and name, the builder holds "id,name," and the trailing comma is
	 * cut to give "id,name". With no declared fields, the lone comma is cut and an empty string is
	 * left. Inherited fields are not listed.
	 */
	public <T> void  setFields(Class<T> ojClass) {
		StringBuilder sb = new StringBuilder();
		Field[] fields = ojClass.getDeclaredFields();
		if (fields != null && fields.length > 0) {
			for (Field field : fields) {
				sb.append(field.getName()).append(",");
			}
		} else {
			sb.append(",");
		}
		String tempStr = sb.toString();
		tempStr = tempStr.substring(0, tempStr.length()-1);
		this.fields = tempStr;
	}
}
