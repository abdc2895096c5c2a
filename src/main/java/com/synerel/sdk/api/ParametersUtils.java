/*
 * Turns a BaseParam into request parameters and a signed Authorization header, all inside the
 * constructor. Reflection walks the class chain from BaseParam down to the concrete class, putting
 * each non-null instance field into a key-sorted map, except fields marked VipAPISecret, whose
 * values are only appended to the signing text. The same sorted map later feeds both getReqURL and
 * getReqMap.
 */
package com.synerel.sdk.api;

import android.net.Uri;

import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.base.utils.VipAPISecret;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Turns a {@link BaseParam} into sorted request parameters and the signed Authorization header.
 * Null fields are not sent; {@link VipAPISecret} fields only take part in the signature.
 */
public class ParametersUtils {

    private TreeMap<String, String> params = new TreeMap<String, String>();
    private StringBuilder secrets = new StringBuilder();
    private HashMap<String, String> headers = new HashMap<String, String>();

    public ParametersUtils(BaseParam param) {
        // Parsing must finish before signing, since the signature covers every collected field.
        parse(param, param.getClass());
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        // Signing text is each sorted pair as "key=value&", then the secret values, then the API
        // secret; with apiKey=K and page=2 it starts "apiKey=K&page=2&". Raw values are signed,
        // not URL-encoded ones.
        sb.append(secrets).append(BaseConfig.API_SECRET);
        headers.put("Authorization", "OAuth api_sign=" + Md5Util.makeMd5Sum(sb.toString().getBytes()));
    }

    private void parse(Object obj, Class<?> clz) {
        // Recursion stops once the class is no longer a BaseParam, for example at Object.
        if (!BaseParam.class.isAssignableFrom(clz)) {
            return;
        }
        // Superclass fields are read first, so a subclass field with the same name overwrites them
        // in the map.
        parse(obj, clz.getSuperclass());
        for (Field f : clz.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            f.setAccessible(true);
            Object val;
            try {
                val = f.get(obj);
            } catch (IllegalAccessException e) {
                continue;
            }
            if (val == null) {
                continue;
            }
            if (f.isAnnotationPresent(VipAPISecret.class)) {
                secrets.append(val);
            } else {
                // Values go through String.valueOf, so a number 2 is sent as "2".
                params.put(f.getName(), String.valueOf(val));
            }
        }
    }

    public String getReqURL(String baseUrl) {
        StringBuilder sb = new StringBuilder(baseUrl);
        // The separator starts as '&' when baseUrl already has a query: "/list?x=0" becomes
        // "/list?x=0&a=1&b=2", "/list" becomes "/list?a=1&b=2".
        char sep = baseUrl.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sep).append(e.getKey()).append('=').append(Uri.encode(e.getValue()));
            sep = '&';
        }
        return sb.toString();
    }

    public Map<String, String> getReqMap() {
        // Returns the same map that was signed; the header is not recomputed if it is changed.
        return params;
    }

    public Map<String, String> getHeaderMap() {
        return headers;
    }
}
