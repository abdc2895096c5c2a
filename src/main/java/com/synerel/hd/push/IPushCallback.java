package com.synerel.hd.push;

import android.content.Context;
import android.content.Intent;

/**
 * Hooks through which the push code gets app-specific values and hands off received messages;
 * every method gets a Context.
 */
public interface IPushCallback {
	/**
	 * 收到消息后自定义逻辑
	 * 
	 * @param context
	 * @param message
	 */
	void messageArrived(Context context, HttpPushMessage message);

	/**
	 * 获取仓库信息
	 * 
	 * @param context
	 * @return
	 */
	String getWarehouse(Context context);

	String getMid(Context context);

	String getAppName(Context context);

	String getChannelId(Context context);

	boolean acceptNotice(Context context);

	/**
	 * 获取vipruid
	 * 
	 * @param context
	 * @return
	 */
	String getVipruid(Context context);

	Intent getIntent(Context context, HttpPushMessage httpPushMessage);
}
