/*
 * Static helpers for URL strings: host and scheme extraction, query parameter lookup and
 * insertion, IP-address detection and UTF-8 encoding. Each method works on its own. Most catch
 * their own errors and return an empty, null or unchanged result instead of throwing.
 */
package com.synerel.hd.common.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.squareup.okhttp.HttpUrl;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * URL工具栏
 */
public class UrlUtils {

    /**
     * 从URL中提取出域名，例如：http://www.baidu.com/xx/dd?column... 提取出www.baidu.com
     * @param url
     * @return
     */
    public static String getHost(String url) {
        String host = "";
        if (url != null && !url.trim().equals("")) {
            try {
                // The lookbehind's empty alternative lets a match start anywhere, so the result is
                // the first run of word characters joined by dots. The scheme itself fails because
                // ':' follows it.
                Pattern p = Pattern.compile("(?<=//|)((\\w)+\\.)+\\w+");
                Matcher matcher = p.matcher(url);
                if (matcher.find()) {
                    host = matcher.group();
                }
            } catch (Exception exception) {
                MyLog.error(UrlUtils.class, "getHost error", exception);
            }
        }
        return host;
    }

    /**
     * 获取URL的scheme,如http://host==>http;ftp://host==>ftp
     * @param url
     * @return
     */
    public static String getUrlScheme(String url){
        if(TextUtils.isEmpty(url)){
            return "";
        }
        String scheme = "";
        try {
            // The scheme is only taken when "://" comes after at least one character. A leading
            // "://" gives "".
            int indexPosition = url.indexOf("://");
            if(indexPosition>0){
                scheme = url.substring(0,indexPosition);
            }
        } catch (Exception exception) {
            MyLog.error(UrlUtils.class, "getHost error", exception);
        }
        return scheme;
    }

    /**
     * 查询url字段
     *
     * @param url
     * @param paramKey
     * @return
     */
    public static String queryUrlParameter(String url, String paramKey) {
        String paramValue = null;
        try {
            if (!TextUtils.isEmpty(paramKey)) {
                // A null or malformed URL throws inside URI.create. That exception is swallowed,
                // so the method returns null. It also returns null for an empty key or when the
                // key is absent, and otherwise gives the first pair with that name.
                List<NameValuePair> list = URLEncodedUtils.parse(URI.create(url), "UTF-8");
                if (list != null) {
                    for (NameValuePair pair : list) {
                        if (paramKey.equals(pair.getName())) {
                            paramValue = pair.getValue();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return paramValue;
    }

    /**
     * 获取uri中的参数值,取不到时再按备用参数名获取
     */
    public static String getQueryParameter(Uri uri, String name, String newName) {
        String value = null;
        value = uri.getQueryParameter(name);
        // The second name is read only when the first is absent. A present but empty first value
        // is kept.
        if (value == null) {
            value = uri.getQueryParameter(newName);
        }
        return value;
    }

    /**
     * Returns the URL with the named parameter set to the UTF-8-encoded value, replacing any
     * earlier values of that name. If the URL, name or value is empty, or the URL cannot be parsed
     * by HttpUrl, the input comes back unchanged.
     */
    public static String addQueryParameter(String url, String name, String value) {
        String result = url;

        if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            try {
                // The value is encoded here because setEncodedQueryParameter takes it as already
                // encoded.
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                HttpUrl.Builder urlBuilder = HttpUrl.parse(result).newBuilder();
                urlBuilder.setEncodedQueryParameter(name, value);
                result = urlBuilder.build().url().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 判断是否为合法IP
     *
     * @param addr
     * @return the ip
     */
    public static boolean isAddressIp(String addr) {
        // The first octet must be 1–255 and the other three 0–255. Because find() is used, a valid
        // address anywhere inside the string also returns true.
        String rexp = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        boolean ipAddress = false;

        if (addr != null) {
            try {
                Pattern pat = Pattern.compile(rexp);
                Matcher mat = pat.matcher(addr);
                ipAddress = mat.find();
            } catch (Exception ex) {
                MyLog.error(UrlUtils.class, ex);
            }
        }
        return ipAddress;
    }

    /**
     * 使用UTF8编码URL
     */
    public static String urlEncode(final String s) {
        try {
            // A null input gives an empty string. URLEncoder turns spaces into '+'.
            return s == null ? "" : java.net.URLEncoder.encode(s, "UTF8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

}
