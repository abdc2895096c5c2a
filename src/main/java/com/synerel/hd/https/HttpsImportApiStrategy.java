/*
 * Handles services listed as important in the remote ApiHostModel. They are matched by service
 * name and, while switch "373" is on, moved onto the HTTPS_MAPI host with an https scheme.
 */
package com.synerel.hd.https;

import android.text.TextUtils;

import com.synerel.hd.common.utils.UrlUtils;
import com.synerel.hd.main.manager.SwitchManager;

import java.util.ArrayList;

public class HttpsImportApiStrategy implements IHttpsApiStrategy {

    @Override
    public boolean isProcessApi(String url) {
        boolean isProcess = false;
        // Only the URL is passed, so for router.do calls the service comes from the query string
        // and otherwise from the path.
        String service = HttpsUtils.getService(url, null, false);
        if (!TextUtils.isEmpty(service) && HttpsConfigHelper.getInstance().httpsApiHostModel != null) {
            ArrayList<String> importList = HttpsConfigHelper.getInstance().httpsApiHostModel.important;

            if (importList != null && importList.contains(service)) {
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
            if (SwitchManager.getInstance().getOperateSwitch("373")) {
                // The host is swapped before the scheme; e.g. an http URL on HTTPS_SAPI first
                // moves to HTTPS_MAPI, then gets the https scheme.
                if (!HttpsUtils.HTTPS_MAPI.equalsIgnoreCase(host)) {
                    resultUrl = resultUrl.replaceFirst(host, HttpsUtils.HTTPS_MAPI);
                }
                if (!HttpsUtils.HTTPS_TAG.equalsIgnoreCase(scheme)) {
                    resultUrl = resultUrl.replaceFirst(scheme, HttpsUtils.HTTPS_TAG);
                }
            }
        }
        return resultUrl;
    }
}
