/*
 * Shared constants and helpers for the HTTPS strategies. It holds host-name constants and three
 * static host lists built once in the static block. getService extracts the service name that the
 * security, important and other strategies match against. The lists are public and mutable, and
 * the strategies search them with exact String.equals matching.
 */
package com.synerel.hd.https;

import android.text.TextUtils;

import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.UrlUtils;
import com.synerel.hd.main.manager.HostRouterManager;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class HttpsUtils {

    /**
     * 其他api的host
     */
    public static ArrayList<String> otherList = new ArrayList<>();

    /**
     * 所有img的host
     */
    public static ArrayList<String> imgList;

    /**
     * h5跳转的host
     */
    public static ArrayList<String> h5JumpHttpsList;
    /***http、https*/
    public static final String HTTPS_TAG = "https";
    public static final String HTTP_TAG = "http";

    /**
     * api域名的常量
     */

    public static final String HTTPS_MAPI = "mapi.synerel.com";
    public static final String HTTPS_SAPI = "sapi.synerel.com";
    public static final String HTTPS_SC = "sc.synerel.com";
    public static final String HTTPS_VIVA = "viva-api.synerel.com";
    public static final String HTTPS_WEIXIN = "weixin.synerel.com";
    public static final String HTTPS_MST = "mst.synerel.com";
    public static final String HTTPS_MP = "mp.synerel.com";
    public static final String HTTPS_MCP = "mcp.synerel.com";
    public static final String HTTPS_PAY = "pay.synerel.com";
    public static final String HTTPS_XUPLOAD = "xupload.synerel.com";

    public static final String HTTPS_H5_VIVA = "viva.synerel.com";
    public static final String HTTPS_H5_H5 = "h5.synerel.com";
    public static final String HTTPS_H5_RANK = "rank.synerel.com";
    /**
     * This has the same host text as HTTPS_MST; the h5 list below adds HTTPS_MST, which carries
     * the same value.
     */
    public static final String HTTPS_H5_MST = "mst.synerel.com";
    public static final String HTTPS_H5_M = "m.synerel.com";

    /***图片域名的常量*/
    public static final String HTTPS_IMG_1 = "a.appsimg.com";
    public static final String HTTPS_IMG_2 = "b.appsimg.com";
    public static final String HTTPS_IMG_3 = "d.vpimg1.com";
    public static final String HTTPS_IMG_4 = "a.vpimg3.com";
    public static final String HTTPS_IMG_5 = "g.vpimg1.com";
    /**
     * This has the same value as HTTPS_MCP, so that host sits in both otherList and imgList. In
     * the manager's order, the other-API strategy is tried before the image one.
     */
    public static final String HTTPS_IMG_6 = "mcp.synerel.com";
    public static final String HTTPS_IMG_7 = "c.vpimg1.com";
    public static final String HTTPS_IMG_8 = "a.vpimg2.com";
    public static final String HTTPS_IMG_9 = "a.vpimg4.com";
    public static final String HTTPS_IMG_10 = "upic.vimage1.com";

    static {
        /***其他api域名*/
        otherList.add(HTTPS_VIVA);
        otherList.add(HTTPS_WEIXIN);
        otherList.add(HTTPS_MP);
        otherList.add(HTTPS_MST);
        otherList.add(HTTPS_MCP);
        otherList.add(HTTPS_PAY);
        otherList.add(HTTPS_XUPLOAD);

        /*****图片域名*/
        imgList = new ArrayList<>();
        // Order inside these lists has no effect, because they are only searched with contains.
        imgList.add(HTTPS_IMG_1);
        imgList.add(HTTPS_IMG_2);
        imgList.add(HTTPS_IMG_3);
        imgList.add(HTTPS_IMG_4);
        imgList.add(HTTPS_IMG_5);
        imgList.add(HTTPS_IMG_6);
        imgList.add(HTTPS_IMG_7);
        imgList.add(HTTPS_IMG_8);
        imgList.add(HTTPS_IMG_9);
        imgList.add(HTTPS_IMG_10);
        /***h5跳转*/
        h5JumpHttpsList = new ArrayList<>();

        h5JumpHttpsList.add(HTTPS_MST);
        h5JumpHttpsList.add(HTTPS_H5_VIVA);
        h5JumpHttpsList.add(HTTPS_H5_H5);
        h5JumpHttpsList.add(HTTPS_H5_RANK);
        h5JumpHttpsList.add(HTTPS_H5_M);

    }


    /**
     * 获取service标识
     */
    public static String getService(String url, Map<String, String> params, boolean isPost) {

        // Lookup order is the POST parameter map when isPost is set, then the URL itself. Every
        // strategy passes null and false, so only the URL is used.
        String service = null;

        /***优先从post里面取*/
        if (isPost && params != null) {
            service = params.get("service");

            if (!TextUtils.isEmpty(service)) {
                return service;
            }
        }

        try {
            // A null or blank URL gives null, which every service-based strategy treats as no
            // match.
            if (url == null || url.trim().length() == 0) {

                return null;
            }

            String vipLogUrl = HostRouterManager.getInstance().getApiVipLogUrlPrefix();

            // URLs under the statistics log prefix are never given a service, which keeps them out
            // of the service-based strategies.
            if (url.startsWith(vipLogUrl)) {
                return null;
            }

            //带 router.do 的API
            if (url.indexOf("router.do") > -1) {
                // Reads the first "service" query parameter, decoded as UTF-8; e.g.
                // ".../router.do?service=a.b&x=1" yields "a.b". If no such parameter is present,
                // service stays null.
                List<NameValuePair> nameValuePairs = URLEncodedUtils.parse(URI.create(url), "UTF-8");
                Iterator<NameValuePair> iterator = nameValuePairs.iterator();
                while (iterator.hasNext()) {
                    NameValuePair param = iterator.next();
                    if ("service".equals(param.getName())) {
                        service = param.getValue();
                        break;
                    }
                }
            } else { //不带 router.do 的API

                URL targetUrl = new URL(url);
                // For REST-style URLs the path is the service, and getPath keeps the leading
                // slash.
                service = targetUrl.getPath();

                // 去除url中的restUrlPrefix
                if (service != null) {
                    String sRestUrlPrefix = HostRouterManager.getInstance().getRestUrlPrefix();
                    if (!TextUtils.isEmpty(sRestUrlPrefix)) {
                        String sRestUrlPrefixCompleteness = sRestUrlPrefix + "/";
                        // replace removes every occurrence of the prefix plus a slash; e.g. with a
                        // prefix of "/rest", the path "/rest/order/list" becomes "order/list".
                        service = service.replace(sRestUrlPrefixCompleteness, "");
                    }
                }
            }
        } catch (Exception e) {
            // A malformed URL makes URI.create or new URL throw; the error is logged and the
            // method returns whatever service held before the failure.
            MyLog.error(UrlUtils.class, e);
        }

        return service;

    }


}
