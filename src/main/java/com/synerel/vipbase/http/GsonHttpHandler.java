/*
 * Turns the outcome of an HTTP call, delivered as an Android Message on this handler's thread,
 * into typed callbacks. A message whose what equals OkHttpUtils.SUCCESS carries the body under
 * SUCCESS_KEY, and Gson parses that body into the class given to the constructor. A FAILURE
 * message carries a text under FAILURE_KEY and may carry an IOException in obj. Subclasses
 * implement onSuccess and onFailure(IOException), and may override the string onFailure.
 */
package com.synerel.vipbase.http;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.io.IOException;

public abstract class GsonHttpHandler<T> extends Handler{

    /**
     * Gson parses every non-empty body into this type.
     */
    private Class<T> cls;
    private Gson gson ;

    public GsonHttpHandler(Class<T> cls) {
        this.cls = cls;
        gson = new Gson();
    }

    /**
     * 获取成功返回
     *
     * @param t
     */
    public abstract void onSuccess(T t);

    /**
     * 获取失败，或中断返回
     *
     * @param ex
     */

    public abstract void onFailure(IOException ex);

    /**
     * Receives both the FAILURE_KEY text and Gson parse errors; it does nothing unless a subclass
     * overrides it.
     */
    public void onFailure(String msg) {

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == OkHttpUtils.SUCCESS) {
            String response = msg.getData().getString(OkHttpUtils.SUCCESS_KEY);

            // A null or zero-length body skips parsing and reports success with null.
            if(response != null && response.length() > 0){
                try {

                    T t = gson.fromJson(response.trim(),cls);
                    onSuccess(t);
                } catch (Exception e) {
                    // A body that Gson cannot parse does not reach onSuccess; only its exception
                    // message reaches the string callback.
                    onFailure(e.getMessage());
                }
            }else{
                onSuccess(null);
            }
        } else if (msg.what == OkHttpUtils.FAILURE) {
            // The string callback runs first, then the IOException one. If obj is not an
            // IOException, the cast fails and null is passed.
            onFailure(msg.getData().getString(OkHttpUtils.FAILURE_KEY));
            if (msg.obj != null && msg.obj != null) {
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
