/*
 * Holds the endpoint URLs for area lookups and user-address operations, plus a generic request
 * helper. request passes the URL, parameters and result class to ManagerUtil.get. It relays
 * success and failure to the caller's callback after the wrapper's own super calls.
 */
package com.synerel.hd.addrcenter.manager;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.sdk.api.VipAPICallback;

public class AddrManager {
	public static final String URL_P_C_D_S = "https://api.shop.example/mobile/router.do";// 获取省市
	public static final String URL_USER_ADDRESS = "https://user-api.shop.example/mobile/router.do";// 获取用户地址、添加地址、修改地址、删除地址

	/**
	 * 请求
	 */
	public static <T> void request(String url, Object param, final Class<T> resultCls, final VipAPICallback callback) {
            // Both outcomes call the given callback, so callers must pass a non-null one.
            ManagerUtil.get(url, param, resultCls, new VipAPICallback(){

				@Override
				public void onSuccess(Object obj) {
					super.onSuccess(obj);
					callback.onSuccess(obj);
				}

				@Override
				public void onFailed(AjaxStatus status) {
					super.onFailed(status);
					callback.onFailed(status);
				}
            	
            });
	}
}
