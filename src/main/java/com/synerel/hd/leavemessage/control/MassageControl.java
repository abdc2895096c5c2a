/*
 * Turns leave-message actions into request params and passes them to MessageManager along with the
 * caller's callback. Each param gets a page_id built from a fixed prefix plus VipHDApplication's
 * getExactlyCurrentTime. Adding a message and reading its detail use the page_te_user_message_
 * prefix. History uses page_te_vipservice_. The singleton keeps no request state, so each call
 * builds a fresh param object.
 */
package com.synerel.hd.leavemessage.control;

import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.leavemessage.manager.MessageManager;
import com.synerel.hd.leavemessage.model.MessageAddParam;
import com.synerel.hd.leavemessage.model.MessageDetailParam;
import com.synerel.hd.leavemessage.model.MessageHistoryParam;
import com.synerel.sdk.api.VipAPICallback;

public class MassageControl {
	private static MassageControl instance;

	private MassageControl() {

	}

	public static MassageControl getInstance() {
		if (instance == null)
			instance = new MassageControl();
		return instance;
	}

	public void addMessage(String title, String content, VipAPICallback vipAPICallback) {
		MessageAddParam param = new MessageAddParam();
		param.page_id = "page_te_user_message_" + VipHDApplication.getInstance().getExactlyCurrentTime();
		param.ua_title = title;
		param.ua_content = content;
		MessageManager.getInstance().addMessage(param, vipAPICallback);
	}

	public void getMessageHistory(int pageIndex ,final VipAPICallback vipAPICallback) {
		MessageHistoryParam messageHistoryParam = new MessageHistoryParam();
		// Page index and size are sent as strings: pageIndex 3 gives page "3", and page_size is
		// always "40" whatever the caller wants.
		messageHistoryParam.page = pageIndex + "";
		messageHistoryParam.page_size = 40 + "";
		messageHistoryParam.page_id = "page_te_vipservice_"+ VipHDApplication.getInstance().getExactlyCurrentTime();
		MessageManager.getInstance().getMessageHistory(messageHistoryParam, vipAPICallback);
	}

	public void getMessageDetail(String ua_id, final VipAPICallback vipAPICallback) {
		MessageDetailParam param = new MessageDetailParam();
		param.page_id  = "page_te_user_message_"+VipHDApplication.getInstance().getExactlyCurrentTime();
		// ua_id is passed through as given, with no null or empty check here.
		param.ua_id = ua_id;
		MessageManager.getInstance().getMessageDetail(param,vipAPICallback);
	}
}
