/*
 * Relays an HTTP outcome, delivered as an Android Message, as plain-string callbacks without any
 * parsing. A SUCCESS message hands its SUCCESS_KEY text to onSuccess. A FAILURE message hands its
 * FAILURE_KEY text and any IOException in obj to the two onFailure methods.
 */
package com.synerel.vipbase.http;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

public abstract class StringHttpHandler extends Handler {
	public StringHttpHandler() {
	}

	/**
	 * 获取成功返回
	 * 
	 * @param content
	 */
	public abstract void onSuccess(String content);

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
			// The body is passed as is, and it is null when the bundle lacks SUCCESS_KEY.
			onSuccess(msg.getData().getString(OkHttpUtils.SUCCESS_KEY));
		} else if (msg.what == OkHttpUtils.FAILURE) {
			onFailure(msg.getData().getString(OkHttpUtils.FAILURE_KEY));
			// The IOException callback runs only when obj is set, after the string callback. If
			// obj is not an IOException, the cast fails and null is passed.
			if (msg.obj != null) {
				IOException ex = null;
				try {
					ex = (IOException) msg.obj;
				} catch (Exception e) {

				}
				onFailure(ex);
			}
		}
	}

}
