/*
 * Handles services listed under security in the remote ApiHostModel. It is first in the manager's
 * order, so these services take precedence over the important and other lists.
 */
package com.synerel.hd.https;

import android.text.TextUtils;

import com.synerel.hd.common.utils.UrlUtils;
import com.synerel.hd.main.manager.SwitchManager;

import java.util.ArrayList;

public class HttpsSecurityApiStrategy implements IHttpsApiStrategy {

    @Override
    public boolean isProcessApi(String url) {
        boolean isProcess = false;
        String service = HttpsUtils.getService(url, null, false);

        // Needs a non-empty service and a loaded model; otherwise it declines and the URL goes to
        // the next strategy.
        if (!TextUtils.isEmpty(service) && HttpsConfigHelper.getInstance().httpsApiHostModel != null) {
            ArrayList<String> securityList = HttpsConfigHelper.getInstance().httpsApiHostModel.security;

            if (securityList != null && securityList.contains(service)) {
                isProcess = true;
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
            if (SwitchManager.getInstance().getOperateSwitch("372")) {
                // Here the scheme is swapped before the host, with the same final result as the
                // important strategy: an http URL on HTTPS_SAPI ends as https on HTTPS_MAPI.
                if (!HttpsUtils.HTTPS_TAG.equalsIgnoreCase(scheme)) {
                    resultUrl = resultUrl.replaceFirst(scheme, HttpsUtils.HTTPS_TAG);
                }
                if (!HttpsUtils.HTTPS_MAPI.equalsIgnoreCase(host)) {
                    resultUrl = resultUrl.replaceFirst(host, HttpsUtils.HTTPS_MAPI);
                }
            }
        }
        return resultUrl;
    }
}
