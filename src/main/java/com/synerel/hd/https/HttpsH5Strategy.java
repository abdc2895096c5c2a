/*
 * Strategy for H5 page URLs. In the manager it is reached through getRequestH5, which calls
 * getRequestUrl directly without asking isProcessApi; it is not in the manager's ordered list.
 */
package com.synerel.hd.https;

import android.text.TextUtils;

import com.synerel.hd.common.utils.UrlUtils;
import com.synerel.hd.main.manager.SwitchManager;

public class HttpsH5Strategy implements IHttpsApiStrategy {

    @Override
    public boolean isProcessApi(String url) {
        String host = UrlUtils.getHost(url);
        if (host != null && HttpsUtils.h5JumpHttpsList.contains(host)) {
        } else {
            return true;
        }
        return true;
    }

    @Override
    public String getRequestUrl(String url) {
        String resultUrl = url;
        // The host and scheme are parsed only while operate switch "398" is on.
        if (SwitchManager.getInstance().getOperateSwitch("398")) {
            String host = UrlUtils.getHost(url);
            String scheme = UrlUtils.getUrlScheme(url);
            if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host)) {
                if (!HttpsUtils.HTTPS_TAG.equalsIgnoreCase(scheme)) {
                }
            }
        }
        return resultUrl;
    }
}
