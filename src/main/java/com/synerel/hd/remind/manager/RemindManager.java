/*
 * Requests unpaid-order reminder data from the "/order/unpay_remind/v2" REST path and hands it to
 * the caller's callback, through a wrapper that unwraps the response before forwarding success or
 * failure.
 */
package com.synerel.hd.remind.manager;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.hd.remind.model.OrderUnpayRemindParam;
import com.synerel.hd.remind.model.OrderUnpayRemindResult;
import com.synerel.sdk.api.VipAPICallback;

/**
 * 提醒相关的
 */
public class RemindManager
{
	private static RemindManager instance = null;
	private RemindManager()
	{

	}
	public static RemindManager getInstance()
	{
		// The shared instance is created on the first call, with no locking around the check.
		if (instance == null)
		{
			instance = new RemindManager();
		}
		return instance;
	}

	/**
	 * 获取待支付的订单
	 */
	public void getUnpayOrder(final VipAPICallback callback) {
		OrderUnpayRemindParam param = new OrderUnpayRemindParam();
		String url =HostRouterManager.getInstance().getRestUrlPrefix("/order/unpay_remind/v2");
		ManagerUtil.get(url, param, OrderUnpayRemindResult.class, new VipAPICallback(){
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				if(callback!=null){
					OrderUnpayRemindResult bean = (OrderUnpayRemindResult)data;
					// Both a missing result and a result with no data field reach the caller as
					// onSuccess(null), so a successful request does not imply a non-null argument.
					if(bean!=null&&bean.data!=null){
						callback.onSuccess(bean.data);
					}else{
						callback.onSuccess(null);
					}
				}
			}

			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				if(callback!=null){
					callback.onFailed(status);
				}
			}


		});

	}
}
