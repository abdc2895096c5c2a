/*
 * Rewrites an http URL to https when its host is listed or when the caller asks to change all
 * pages. Any other URL is returned as given.
 */
package com.synerel.hd.common.utils;

import android.text.TextUtils;

import java.net.URI;
import java.util.List;

public class WebViewUrlUtils {


    public static String changeHttpsDomain(String url, List<String> httpsDomainList, boolean isAllContextPageNeedChange) {
        String result = url;
        if (!TextUtils.isEmpty(url)) {
            // 仅将http链接中符合条件的域名替换为https
            try {
                URI uri = URI.create(url);
                String scheme = uri.getScheme();

                // The scheme test ignores case, but the substring below keeps everything from
                // "://" onward, so only the scheme text is replaced.
                if (scheme != null && scheme.equalsIgnoreCase("http")) {
                    String host = uri.getHost();
                    if (host != null && (isAllContextPageNeedChange || (httpsDomainList != null && httpsDomainList.contains(host)))) {
                        int indexPosition = url.indexOf("://");
                        if (indexPosition <= 5) {
                            String urlContent = url.substring(indexPosition, url.length());
                            result = "https" + urlContent;
                        }
                    }
                }
            } catch (Exception exception) {
                // A URL that URI.create rejects is logged and returned unchanged.
                MyLog.error(WebViewUrlUtils.class, exception);
            }

        }

        return result;
    }
}
