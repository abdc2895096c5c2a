/*
 * Sends leave-message requests. Each method passes the param's service path to
 * HostRouterManager.getApiUrlPrefix. It then hands the returned URL, the param and the matching
 * result class to ManagerUtil. Adding a message goes out through ManagerUtil.post, while history
 * and detail use ManagerUtil.get. Outcomes reach the caller through the VipAPICallback it
 * supplied.
 */
package com.synerel.hd.leavemessage.manager;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.leavemessage.model.MessageAddParam;
import com.synerel.hd.leavemessage.model.MessageAddResult;
import com.synerel.hd.leavemessage.model.MessageDetailParam;
import com.synerel.hd.leavemessage.model.MessageDetailResult;
import com.synerel.hd.leavemessage.model.MessageHistoryParam;
import com.synerel.hd.leavemessage.model.MessageHistoryResult;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.sdk.api.VipAPICallback;

public class MessageManager {
	private static MessageManager instance;

	private MessageManager() {

	}

	public static MessageManager getInstance() {
		if (instance == null)
			instance = new MessageManager();
		return instance;
	}

	public void addMessage(MessageAddParam addParam ,final VipAPICallback vipAPICallback) {
		// The only POST in this class. The param's own service field picks the endpoint path.
		ManagerUtil.post(HostRouterManager.getInstance().getApiUrlPrefix(addParam.service), addParam, MessageAddResult.class, vipAPICallback);
	}

	public void getMessageHistory(MessageHistoryParam messageHistoryParam, final VipAPICallback vipAPICallback) {
		String fullUrl = HostRouterManager.getInstance().getApiUrlPrefix(messageHistoryParam.service);
		// History wraps the caller's callback: the base VipAPICallback handler runs first, then
		// the same object or status is forwarded. A null vipAPICallback therefore throws once a
		// response arrives.
		ManagerUtil.get(fullUrl,messageHistoryParam, MessageHistoryResult.class, new VipAPICallback() {
			@Override
			public void onSuccess(Object jo) {
				super.onSuccess(jo);
				vipAPICallback.onSuccess(jo);
			}

			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				vipAPICallback.onFailed(status);
			}
		});
	}

	public void getMessageDetail(MessageDetailParam messageDetailParam, final VipAPICallback vipAPICallback) {
		ManagerUtil.get(HostRouterManager.getInstance().getApiUrlPrefix(messageDetailParam.service), messageDetailParam, MessageDetailResult.class, vipAPICallback);
	}

}
