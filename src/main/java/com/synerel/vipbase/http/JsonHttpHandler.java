/*
 * Turns an HTTP outcome delivered as an Android Message into JSONObject callbacks. A SUCCESS
 * message's body, found under SUCCESS_KEY, is parsed with org.json. A FAILURE message passes its
 * FAILURE_KEY text, then the IOException in obj, to the two onFailure methods.
 */
package com.synerel.vipbase.http;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonHttpHandler extends Handler {
	public JsonHttpHandler() {
	}

	/**
	 * 获取成功返回
	 * 
	 * @param content
	 */
	public abstract void onSuccess(JSONObject content);

	/**
	 * 获取失败，或中断返回
	 * 
	 * @param ex
	 */

	public abstract void onFailure(IOException ex);

	public void onFailure(String msg) {

	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == OkHttpUtils.SUCCESS) {
			String response = msg.getData().getString(OkHttpUtils.SUCCESS_KEY);
			// Only a missing body skips parsing; an empty string goes to JSONObject and fails as
			// invalid JSON.
			if(response != null){
				JSONObject content = null;
				try {
					content = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// When parsing fails, the error is printed and onSuccess still runs, with null.
				onSuccess(content);
			}else{
				onSuccess(null);
			}
		} else if (msg.what == OkHttpUtils.FAILURE) {
			onFailure(msg.getData().getString(OkHttpUtils.FAILURE_KEY));
			// Unlike the other two handlers, this one calls the IOException callback even when obj
			// is null, passing null. A non-IOException obj also ends up as null.
			IOException ex = null;
			try {
				ex = (IOException) msg.obj;
			} catch (Exception e) {

			}
			onFailure(ex);
		}
	}

}
