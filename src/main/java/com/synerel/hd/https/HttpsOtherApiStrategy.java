/*
 * Catch-all for API calls whose service is in neither the security list nor the important list.
 * getRequestUrl, gated by switch "374", sends MAPI and SAPI hosts to https on HTTPS_MAPI. Hosts in
 * HttpsUtils.otherList keep their host and only switch to https.
 */
package com.synerel.hd.https;

import android.text.TextUtils;

import com.synerel.hd.common.utils.UrlUtils;
import com.synerel.hd.main.manager.SwitchManager;

import java.util.ArrayList;

public class HttpsOtherApiStrategy implements IHttpsApiStrategy {

    @Override
    public boolean isProcessApi(String url) {
        UrlUtils.getHost(url);

        boolean isProcess = false;
        String service = HttpsUtils.getService(url, null, false);
        // An empty service or a null model leaves isProcess false, so such URLs fall through to
        // the later strategies in the manager.
        if (!TextUtils.isEmpty(service) && HttpsConfigHelper.getInstance().httpsApiHostModel != null) {
            ArrayList<String> securityList = HttpsConfigHelper.getInstance().httpsApiHostModel.security;
            // The empty branches make this strategy decline any service in either list, leaving it
            // to the security or important strategy.
            if (securityList != null && securityList.contains(service)) {
            } else {
                ArrayList<String> importList = HttpsConfigHelper.getInstance().httpsApiHostModel.important;
                if (importList != null && importList.contains(service)) {
                } else {
                    isProcess = true;
                }
            }
        }

        return isProcess;
    }

    @Override
    public String getRequestUrl(String url) {
        String resultUrl = url;
        String host = UrlUtils.getHost(url);
        String scheme = UrlUtils.getUrlScheme(url);
        if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host)) {
            if (SwitchManager.getInstance().getOperateSwitch("374")) {
                if (HttpsUtils.HTTPS_MAPI.equalsIgnoreCase(host) || HttpsUtils.HTTPS_SAPI.equalsIgnoreCase(host)) {
                    if (!HttpsUtils.HTTPS_MAPI.equalsIgnoreCase(host)) {
                        resultUrl = resultUrl.replaceFirst(host, HttpsUtils.HTTPS_MAPI);
                    }
                    if (!HttpsUtils.HTTPS_TAG.equalsIgnoreCase(scheme)) {
                        resultUrl = resultUrl.replaceFirst(scheme, HttpsUtils.HTTPS_TAG);
                    }
                } else {
                    if (HttpsUtils.otherList.contains(host)) {
                        if (!HttpsUtils.HTTPS_TAG.equalsIgnoreCase(scheme)) {
                            resultUrl = resultUrl.replaceFirst(scheme, HttpsUtils.HTTPS_TAG);
                        }
                    }
                }
            }
        }
        return resultUrl;
    }
}
