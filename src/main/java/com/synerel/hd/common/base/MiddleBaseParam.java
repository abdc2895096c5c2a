/*
 * Holds a larger set of common request parameters, evaluated at construction like the base set,
 * that adds a user secret, user id, source app, secure key and device id. The secure key comes
 * from getSecureKey, which turns a failure into a logged error and a null value instead of failing
 * construction.
 */
package com.synerel.hd.common.base;

import android.content.Context;

import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.config.APIConfig;
import com.synerel.hd.common.config.Configure;
import com.synerel.hd.common.config.SecurityConfig;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.main.controller.CommonController;
import com.synerel.sdk.base.utils.VipAPISecret;

import java.lang.reflect.Field;

public class MiddleBaseParam {

	public String api_key = "YOUR_API_KEY";
	@VipAPISecret
	public String userSecret = CommonController.getInstance().getUserSecret();

	public String app_name = "shop_adpad";
	public String app_version = Configure.APP_VERSION;
	public String client = "androidpad";
	public String client_type = "android";
	public String source_app ="android_pad";
	public String format = "json";
	public String mars_cid = Configure.MID;
	public String mobile_channel = CommonController.getInstance().getChannel();
	public String mobile_platform = "3";
	public String province_id = CommonController.getInstance().getProvinceId();
	public String session_id = CommonController.getInstance().getSessionId();
	public String user_id = CommonController.getInstance().getUser_id();
	public String user_token = CommonController.getInstance().getUserToken();
	public long timestamp = VipHDApplication.getInstance().getExactlyCurrentTime() / 1000;
	public String warehouse = CommonController.getInstance().getWarehouse();
	public String standby_id = "t7n00ug8:2f41zgha:dr54t7wd:t7n00up6";
	public String skey =  getSecureKey(VipHDApplication.getAppContext());
	public String did = APIConfig.getDid();
	public String fields;
	public String ver;

	public MiddleBaseParam() {
		super();
	}

	/**
	 * Catching Throwable means errors as well as exceptions from the key lookup leave skey null.
	 */
	public static String getSecureKey(Context context) {
		String secureKey = null;
		try {
			secureKey = SecurityConfig.getSecureKey(context);
		} catch (Throwable e) {
			MyLog.error(MiddleBaseParam.class, e);
		}
		return secureKey;
	}


	/**
	 * Builds the same comma-separated list of declared field names as the base parameter class, so
	 * a class with fields a and b gives "a,b".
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
