/*
 * Fetches the gift card list as raw text and caches it, parsed with Gson, as a GiftCard that
 * getGiftCard returns later. Callers should read getGiftCard only after their callback's onSuccess
 * has fired. The single instance holds this cache across requests.
 */
package com.synerel.hd.mycoupon.manager;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.hd.mycoupon.model.entity.GiftCard;
import com.synerel.hd.mycoupon.model.request.GiftCardParam;
import com.synerel.sdk.api.VipAPICallback;

public class GiftCardManager {
	private static GiftCardManager instance = null;
	/**
	 * Null until a reply other than NO_DATA has been parsed; keeps the previous card when a later
	 * reply is NO_DATA or fails.
	 */
	private GiftCard giftCard = null;

	private GiftCardManager() {
	}

	public GiftCard getGiftCard() {
		return giftCard;
	}

	public static GiftCardManager getInstance() {
		if (instance == null) {
			instance = new GiftCardManager();
		}
		return instance;
	}

	/**
	 * Callback must be non-null; it receives the raw string, not the parsed GiftCard.
	 */
	public void getGiftCardList(GiftCardParam params,
			final VipAPICallback callback) {
		String url = HostRouterManager.getInstance().getApiUrlPrefix(
				params.service);
		ManagerUtil.get(url, params, String.class, new VipAPICallback() {
			@Override
			public void onSuccess(Object response) {
				super.onSuccess(response);
				String result = (String) response;
				// NO_DATA is a plain-text marker, not JSON, so parsing is skipped. For example, a
				// body of NO_DATA leaves giftCard unchanged, while a JSON body replaces it.
				if (!"NO_DATA".equals(result)) {
					Gson gson = new Gson();
					giftCard = gson.fromJson(result, GiftCard.class);
				}
				callback.onSuccess(response);
			}

			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				callback.onFailed(status);
			}
		});
	}
}
