/*
 * Callback with abstract success and failure handlers for a typed response.
 */
package com.synerel.vipbase.model;

import com.synerel.vipbase.http.VolleyStatus;

public abstract class ResponseListener<T> {

    public abstract void onSuccess(String url, T response);
    public abstract void onFailed(VolleyStatus volleyStatus);
}
