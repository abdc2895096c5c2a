/*
 * Starts the push service through PushManager on any broadcast it receives, but only when
 * Utils.getNetWork returns a nonzero value.
 */
package com.synerel.hd.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerel.hd.common.utils.Utils;

public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 有网络时启动push service
		if (Utils.getNetWork(context) != 0) {
			PushManager.startPushService(context);
		}
	}

}
