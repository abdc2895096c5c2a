/*
 * Asks WalletDetailManager for one page of wallet detail entries and returns the result through
 * the callback, using one lazily created shared instance.
 */
package com.synerel.hd.wallet.controller;

import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.wallet.manager.WalletDetailManager;
import com.synerel.hd.wallet.model.WalletDetailParam;
import com.synerel.sdk.api.VipAPICallback;

public class WalletDetailController {
	
	public static WalletDetailController instance;
	
	public static WalletDetailController getInstance() {
		if (instance == null) {
			instance = new WalletDetailController();
		}
		return instance;
	}
	
	private WalletDetailController() {
		
	}

	/**
	 * pageNo goes unchanged into the page field, and page_id uses the same wallet page prefix as
	 * WalletController.
	 */
	public void getWalletDetailList(int pageNo, VipAPICallback callback) {
		WalletDetailParam param = new WalletDetailParam();
		param.page_id = "page_user_center_wallet_" + VipHDApplication.getInstance().getExactlyCurrentTime();
		param.page = pageNo;
		WalletDetailManager.getInstance().getWalletDetail(param, callback);
	}
}
