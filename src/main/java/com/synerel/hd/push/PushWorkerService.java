/*
 * Runs push registration and unregistration on IntentService's worker thread. The static starters
 * queue an intent with an action string, and onHandleIntent maps it to
 * PushManager.performRegister.
 */
package com.synerel.hd.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class PushWorkerService extends IntentService {
	
	public static void startRegister(Context context){
		Intent intent=new Intent(context,PushWorkerService.class);
		intent.setAction("action_register");
		context.startService(intent);
	}
	
	public static void startUnregister(Context context){
		Intent intent=new Intent(context,PushWorkerService.class);
		intent.setAction("action_unregister");
		context.startService(intent);
	}

	public PushWorkerService() {
		super("PushWorkerService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if(intent!=null){
			String action = intent.getAction();
			
			if("action_register".equals(action)){
				PushManager.performRegister(this);
			}else if("action_unregister".equals(action)){
				// Unregistering uses the same PushManager method with false as its second
				// argument; unknown actions are ignored.
				PushManager.performRegister(this,false);
			}
		}

	}

}
