package com.synerel.sdk.api;

import com.androidquery.callback.AjaxStatus;

/**
 * 与andorid query 结合使用的callback接口，当网络成功且返回数据时回调{@link #onResponse}, 网络异常时{@link #onNetWorkError}
 */
public interface IVipAQueryCallback<T> {

    /**
     * 返回数据时回调
     */
    void onResponse(AjaxStatus status, T result);

    /**
     * 网络请求异常时回调
     */
    void onNetWorkError(AjaxStatus status);
}
