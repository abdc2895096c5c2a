/*
 * Single lazily created manager that fetches coupon tickets from the service-based URL. It
 * forwards the parsed CouponTicketResult, or the failure status, to the caller.
 */
package com.synerel.hd.mycoupon.manager;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.hd.mycoupon.model.request.CouponTicketParam;
import com.synerel.hd.mycoupon.model.response.CouponTicketResult;
import com.synerel.sdk.api.VipAPICallback;

public class CouponTicketManager {
	/**
	 * Built on first getInstance call; holds no other state.
	 */
	private static CouponTicketManager instance = null;

	private CouponTicketManager() {
	}

	public static CouponTicketManager getInstance() {
		if (instance == null) {
			instance = new CouponTicketManager();
		}
		return instance;
	}

	/**
	 * Callback must be non-null: both paths call it without a check.
	 */
	public void getCouponTicket(CouponTicketParam request,
			final VipAPICallback callback) {
		String url = HostRouterManager.getInstance().getApiUrlPrefix(
				request.service);
		// The reply is parsed into CouponTicketResult before onSuccess runs, so the caller can
		// cast the Object back to that type.
		ManagerUtil.get(url, request, CouponTicketResult.class,
				new VipAPICallback() {
					@Override
					public void onSuccess(Object response) {
						super.onSuccess(response);
						CouponTicketResult result = (CouponTicketResult) response;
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
