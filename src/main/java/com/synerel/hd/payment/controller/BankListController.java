/*
 * Builds bank-list request parameters and passes them, with the caller's callback, to the
 * BankListManager singleton. Because every method returns void, results arrive only through that
 * callback. The controller is a lazily created singleton that keeps no state of its own. Each
 * request's page_id is a page label, an underscore and the application's current time.
 */
package com.synerel.hd.payment.controller;

import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.payment.manager.BankListManager;
import com.synerel.hd.payment.model.request.BankListParam;
import com.synerel.hd.payment.model.request.FastPayCardParam;
import com.synerel.sdk.api.VipAPICallback;

public class BankListController {
	
	private static BankListController instance = null;

	public static BankListController getInstance() {
		if (instance == null) {
			instance = new BankListController();
		}
		return instance;
	}

	private BankListController() {
	}
	
	/**
	 * 通过前置来获取银行列表
	 */
	public void getBankList(VipAPICallback callback)
	{
		//页面编号
		BankListParam param = new BankListParam();
		// The two bank-list variants differ only in these settings: dimension 1 and newcustomer
		// "1" here, versus 2 and "0" in getQuickBankList. They also use different page labels and
		// manager methods.
		param.dimension = 1;
		param.newcustomer = "1";
		
		param.page_id = "page_settleaccounts" +"_"+ VipHDApplication.getInstance().getExactlyCurrentTime();
		
		BankListManager.getInstance().getBankList(param, callback);
	}
	
	/**
	 * 获取快捷支付银行列表
	 * @param callback
	 */
	public void getQuickBankList(VipAPICallback callback)
	{
		//页面编号
		BankListParam param = new BankListParam();
		param.dimension = 2;
		param.newcustomer = "0";
		
		param.page_id = "page_te_bankcard_choose" +"_"+ VipHDApplication.getInstance().getExactlyCurrentTime();
		
		BankListManager.getInstance().getQuickBankList(param, callback);
	}
	
	/**
	 * 获取快捷支付银行列表（包括三方支付）
	 * @param callback
	 */
	public void getQuickPayBankList(VipAPICallback callback)
	{
		//页面编号
		FastPayCardParam param = new FastPayCardParam();
		param.configure_id = null;
		param.page_id = "page_te_select_paytype" +"_"+ VipHDApplication.getInstance().getExactlyCurrentTime();
		param.bank_id = null;
	
		BankListManager.getInstance().getQuickPayBankList(param, callback);
	}
}
