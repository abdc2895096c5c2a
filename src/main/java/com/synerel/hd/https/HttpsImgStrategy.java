/*
 * Upgrades image URLs to HTTPS: isProcessApi matches hosts listed in HttpsUtils.imgList, and
 * getRequestUrl swaps the scheme while switch "376" is on.
 */
package com.synerel.hd.https;

import android.text.TextUtils;

import com.synerel.hd.common.utils.UrlUtils;
import com.synerel.hd.main.manager.SwitchManager;

public class HttpsImgStrategy implements IHttpsApiStrategy {

    @Override
    public boolean isProcessApi(String url) {
        String host = UrlUtils.getHost(url);
        // ArrayList.contains uses String.equals, so a host that differs only in letter case does
        // not count as an image host.
        if (host != null && HttpsUtils.imgList.contains(host)) {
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
            if (SwitchManager.getInstance().getOperateSwitch("376")) {
                if (!HttpsUtils.HTTPS_TAG.equalsIgnoreCase(scheme)) {
                    resultUrl = resultUrl.replaceFirst(scheme, HttpsUtils.HTTPS_TAG);
                }
            }
        }
        return resultUrl;
    }
}
