/*
 * Keeps one shared instance that caches wallet detail items across paged fetches. getWalletDetail
 * builds the URL from param.service through HostRouterManager and calls ManagerUtil.get with
 * WalletDetailResult as the result type. On success it stores the returned items in mDatas, then
 * forwards the data to the caller's callback. getWalletDetailDatas returns that same list object,
 * not a copy. Failures are passed straight on and leave mDatas unchanged.
 */
package com.synerel.hd.wallet.manager;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.hd.wallet.model.WalletDetailItem;
import com.synerel.hd.wallet.model.WalletDetailParam;
import com.synerel.hd.wallet.model.WalletDetailResult;
import com.synerel.sdk.api.VipAPICallback;

import java.util.ArrayList;

/**
 * 钱包明细管理类
 */
public class WalletDetailManager {
	private ArrayList<WalletDetailItem> mDatas = new ArrayList<WalletDetailItem>();
	public static WalletDetailManager instance = null;

	private WalletDetailManager() {
	}

	public static WalletDetailManager getInstance() {
		if (instance == null) {
			instance = new WalletDetailManager();
		}
		return instance;
	}

	public ArrayList<WalletDetailItem> getWalletDetailDatas() {
		return mDatas;
	}

	public void getWalletDetail(final WalletDetailParam param,
			final VipAPICallback callback) {
		String url = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
		ManagerUtil.get(url, param, WalletDetailResult.class, new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				ArrayList<WalletDetailItem> list = (ArrayList<WalletDetailItem>) data;
				// 第一页时清空已有数据
				if(param.page == 1) {
					mDatas.clear();
				}
				// Later pages append to the cache, so fetching pages 1, 2 and 3 leaves the items
				// of all three in order; mDatas is updated before the caller's callback runs.
				mDatas.addAll(list);
				callback.onSuccess(data);
			}

			@Override
			public void onFailed(AjaxStatus status) {
				callback.onFailed(status);
			}

		});
	}

}
