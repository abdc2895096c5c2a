/*
 * Matches URLs whose host equals HTTPS_SC, ignoring case. While switch "375" is on, it switches
 * their scheme to https and keeps the host and path.
 */
package com.synerel.hd.https;

import android.text.TextUtils;

import com.synerel.hd.common.utils.UrlUtils;
import com.synerel.hd.main.manager.SwitchManager;

public class HttpsScStrategy implements IHttpsApiStrategy {

    @Override
    public boolean isProcessApi(String url) {
        String host = UrlUtils.getHost(url);
        // Calling equalsIgnoreCase on the constant lets a null host simply yield false.
        if (HttpsUtils.HTTPS_SC.equalsIgnoreCase(host)) {
            return true;
        }
        return false;
    }

    @Override
    public String getRequestUrl(String url) {
        String resultUrl = url;
        String host = UrlUtils.getHost(url);
        String scheme = UrlUtils.getUrlScheme(url);
        if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host)) {
            if (SwitchManager.getInstance().getOperateSwitch("375")) {
                if (!HttpsUtils.HTTPS_TAG.equalsIgnoreCase(scheme)) {
                    resultUrl = resultUrl.replaceFirst(scheme, HttpsUtils.HTTPS_TAG);
                }
            }
        }
        return resultUrl;
    }
}
