/*
 * Sends cash-on-delivery checks for an area id through the CodCheckManager singleton and returns
 * outcomes through the supplied callback. The controller itself is a lazily created singleton that
 * keeps no state.
 */
package com.synerel.hd.payment.controller;

import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.payment.manager.CodCheckManager;
import com.synerel.hd.payment.model.request.CodCheckParam;
import com.synerel.hd.payment.model.request.CodPosOrderCheckParam;
import com.synerel.sdk.api.VipAPICallback;

public class CodCheckController {
	private static CodCheckController instance = null;

	public static CodCheckController getInstance() {
		if (instance == null) {
			instance = new CodCheckController();
		}
		return instance;
	}

	private CodCheckController() {
	}
	
	/**
	 * @desc: 检验当前地址是否能够货到付款, 不用关心回调(地址详情页面异步调用此接口)
	 * @param area_id
	 */
	public void codCheck(String area_id) {
		// Delegates with a null callback, so the caller of this overload receives no result.
		codCheck(area_id, null);
	}
	
	/**
	 * @desc: 检验当前地址是否能够货到付款
	 * @param area_id
	 * @param callback
	 */
	public void codCheck(String area_id, VipAPICallback callback) {
		CodCheckParam param = new CodCheckParam();
		param.area_id = area_id;
		// This page_id is the current time alone: time T gives "T". codPosOrderCheck, by contrast,
		// prefixes "page_settleaccounts_".
		param.page_id = VipHDApplication.getInstance().getExactlyCurrentTime() + "";
		CodCheckManager.getInstance().codCheck(param, callback);
	}
	
	
	/**
	 * 货到付款可选pos机列表查询(同 codCheck 返回的pos机列表, 任何一个返回的pos可以了)
	 */
	public void codPosOrderCheck(String area_id, VipAPICallback callback) {
		CodPosOrderCheckParam param = new CodPosOrderCheckParam();
		param.area_id = area_id;
		param.page_id = "page_settleaccounts" + "_" + VipHDApplication.getInstance().getExactlyCurrentTime();
		param.fields = "return";
		CodCheckManager.getInstance().codPosOrderCheck(param, callback);
	}
}
