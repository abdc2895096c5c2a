/*
 * Collects query parameters in insertion order and appends them, URL-encoded as UTF-8, to a base
 * URL. The map is only read, never changed, by getReqUrl, so it can be called repeatedly.
 */
package com.synerel.hd.push;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query parameters of a GET request, kept in the order they are put. Null keys or values are skipped.
 */
public class AjaxParams {
    private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

    /**
     * Putting a key again replaces its value but keeps the position it had when first put.
     */
    public void put(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public String getReqUrl(String url) {
        StringBuilder sb = new StringBuilder(url);
        // Joins with '&' when the URL already has a query, so "/a?x=1" plus k=v gives
        // "/a?x=1&k=v".
        char sep = url.indexOf('?') < 0 ? '?' : '&';
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Uses form encoding, so a space becomes '+' and '&' becomes "%26".
                sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                sep = '&';
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this only wraps a checked
            // exception that does not arise.
            throw new RuntimeException(e);
        }
        return sb.toString();
    }
}
