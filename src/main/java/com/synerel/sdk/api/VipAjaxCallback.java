package com.synerel.sdk.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.synerel.sdk.base.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * AjaxCallback that sends the given headers and turns a JSON reply into the requested class.
 */
public class VipAjaxCallback<T> extends AjaxCallback<T> {

    public VipAjaxCallback(Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                header(e.getKey(), e.getValue());
            }
        }
    }

    /**
     * Sees the raw reply before it is transformed. Default does nothing.
     */
    protected void preCheck(String url, Class<T> type, String encoding, byte[] data, AjaxStatus status) {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected T transform(String url, byte[] data, AjaxStatus status) {
        preCheck(url, getType(), getEncoding(), data, status);
        T result = super.transform(url, data, status);
        if (result == null && data != null && getType() != null) {
            try {
                result = (T) JsonUtils.parseJson2Obj(new String(data, getEncoding()), getType());
            } catch (UnsupportedEncodingException e) {
                result = null;
            }
        }
        return result;
    }
}
