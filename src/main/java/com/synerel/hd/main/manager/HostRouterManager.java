/*
 * Builds API URLs from configured hosts, optionally routing each service through a HostRouter
 * loaded from the server. init copies the base hosts and prefixes from HostConfig. Each URL getter
 * first asks the current router for a host for the given service and falls back to the configured
 * host when there is none. loadHostRouter fetches a routing table on a background thread and swaps
 * in a new router only if it initializes. Because hostRouter is volatile, URL lookups on other
 * threads see the swap. init must run before the prefix getters, which throw when their prefix is
 * empty.
 */
package com.synerel.hd.main.manager;

import android.text.TextUtils;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.config.HostConfig;
import com.synerel.hd.common.utils.JsonUtils;
import com.synerel.hd.common.utils.MiddleParameter;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.main.model.entity.DefaultMapHostRouter;
import com.synerel.hd.main.model.request.HostRouterParam;
import com.synerel.hd.main.model.response.HostRouterResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAjaxCallback;

/**
 * API地址管理，在此进行地址映射
 */
public class HostRouterManager {

    public static HostRouterManager getInstance() {
        return ourInstance;
    }

    private static HostRouterManager ourInstance = new HostRouterManager();

    private HostRouterManager() {
    }

    private String apiHost;

    private String apiHttpsHost;

    private String apiUrlPrefix;

    @Deprecated
    private String apihttpsUrlPrefix;

    private String apiUrlSuffix;

    @Deprecated
    private String cartUrlPrefix;

    private String apiVipLogUrlPrefix;

    private String restUrlPrefix;
    
    @Deprecated
    private String cartNativeUrlPrefix;

    /**
     * Every prefix and host is copied from HostConfig, so nothing here is computed; until this
     * runs the fields are null.
     */
    public void init(){
        apiHost = HostConfig.HTTP_HOST;
        apiHttpsHost = HostConfig.REST_HTTPS_HOST;
        apiUrlPrefix = HostConfig.HTTP_SWITCH_DO_URL;
        apihttpsUrlPrefix = HostConfig.HTTPS_SWITCH_DO_URL;
        cartUrlPrefix = HostConfig.CART_URL_PREFIX;
        apiVipLogUrlPrefix = HostConfig.HTTP_LOG_DO_URL;
        apiUrlSuffix = HostConfig.HTTP_SWITCH_DO_URL_SUFFIX;
        restUrlPrefix = HostConfig.REST_URL_PREFIX;
        cartNativeUrlPrefix = HostConfig.CART_NATIVE_URL_PREFIX;
    }

    public String getApiVipLogUrlPrefix(){
        return apiVipLogUrlPrefix;
    }

    public String getRestUrlPrefix() {
        return restUrlPrefix;
    }

    /**
     * Returns the routed host when the router has a non-empty one for the service, otherwise
     * apiHost.
     */
    public String getHost(String service) {
        if(hostRouter != null && !TextUtils.isEmpty(service)){
            String host = hostRouter.getHost(service);
            if (!TextUtils.isEmpty(host)){
                return host;
            }
        }
        return apiHost;
    }

    /**
     * A routed result is the router host plus apiUrlSuffix, e.g. host H and suffix S give H + S.
     * Without a route, the full configured apiUrlPrefix is returned and the service is ignored.
     */
    public String getApiUrlPrefix(String service) {
        if(TextUtils.isEmpty(apiUrlPrefix)){
            throw new RuntimeException("You must set apiUrlPrefix param!");
        }

        String host;
        if(hostRouter != null && !TextUtils.isEmpty(service)){
            String hostRoute = hostRouter.getHost(service);
            if(!TextUtils.isEmpty(hostRoute)){
                host = hostRoute + apiUrlSuffix;
                MyLog.debug(getClass(), "router is working....normal...." + service);
                return host;
            }
        }
        MyLog.debug(getClass(), "router is not working....normal...." + service);
        return apiUrlPrefix;
    }

    /**
     * The service string is both the router key and the path appended: a route H for
     * "/brand/list/v1" gives H + restUrlPrefix + "/brand/list/v1", and no route gives apiHost +
     * restUrlPrefix + "/brand/list/v1".
     */
    public String getRestUrlPrefix(String service) {
        if(TextUtils.isEmpty(restUrlPrefix)){
            throw new RuntimeException("You must set restUrlPrefix param!");
        }

        String host;
        if(hostRouter != null && !TextUtils.isEmpty(service)){
            String hostRoute = hostRouter.getHost(service);
            if(!TextUtils.isEmpty(hostRoute)){
                host = hostRoute + restUrlPrefix;
                host = host + service;
                MyLog.debug(getClass(), "router is working....rest...." + service);
                return host;
            }
        }
        MyLog.debug(getClass(), "router is not working....rest...." + service);
        return apiHost + restUrlPrefix + service;
    }

    /**
     * Same shape as getRestUrlPrefix(String), but the unrouted fallback uses apiHttpsHost; a
     * routed host is used as given.
     */
    public String getRestUrlHttpsPrefix(String service) {
        if(TextUtils.isEmpty(restUrlPrefix)){
            throw new RuntimeException("You must set restUrlPrefix param!");
        }

        if(hostRouter != null && !TextUtils.isEmpty(service)){
            String hostRoute = hostRouter.getHost(service);
            if(!TextUtils.isEmpty(hostRoute)){
                hostRoute = hostRoute + restUrlPrefix;
                hostRoute = hostRoute + service;
                return hostRoute;
            }
        }
        return apiHttpsHost + restUrlPrefix + service;
    }

    /**
     * get host router from request
     */
    public void loadHostRouter(final VipAPICallback apiCallback){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HostRouterParam hostRouterParam = new HostRouterParam();
                MiddleParameter mp = new MiddleParameter(hostRouterParam);
                // The router request's own URL goes through getApiUrlPrefix, so any router already
                // loaded can redirect it.
                String url = getApiUrlPrefix(hostRouterParam.service);
                String reqUrl = mp.getReqURL(url);
                MyLog.debug(getClass(), "--------------------------url: " + reqUrl);

                AjaxCallback<String> vipAjaxCallback = new VipAjaxCallback<>(mp.getHeaderMap());
                vipAjaxCallback.type(String.class).url(reqUrl);

                AQuery aq = new AQuery(VipHDApplication.getInstance());
                // sync blocks until the response arrives, which is why the whole fetch runs on its
                // own thread.
                aq.sync(vipAjaxCallback);
                if(vipAjaxCallback.getStatus().getCode() == 200){
                    String data = vipAjaxCallback.getResult();
                    // The body is trimmed before parsing; a null body is passed on to the parser
                    // as null.
                    data = data != null ? data.trim() : data;
                    try {
                        HostRouterResult result = (HostRouterResult) JsonUtils.parseJson2Obj(data, HostRouterResult.class);
                        HostRouter hr = new DefaultMapHostRouter();
                        // The router is swapped only when initHost accepts the result; otherwise
                        // the previous router stays in place and the caller hears of the failure.
                        if(hr.initHost(result)){
                            hostRouter = hr;
                            apiCallback.onSuccess(null);
                        } else {
                            apiCallback.onFailed(null);
                        }
                    } catch (Exception e) {
                        MyLog.error(HostRouterManager.class, "error", e);
                        e.printStackTrace();
                        apiCallback.onFailed(null);
                    }
                }else{
                    apiCallback.onFailed(null);
                }
            }
        });

        thread.start();
    }


    /**
     * A null or empty host from getHost makes every URL getter use its configured fallback, and a
     * false result from initHost leaves the previous router in place.
     */
    public interface HostRouter{
        String getHost(String service);

        boolean initHost(HostRouterResult hostRouterResult);
    }

    /**
     * Stays null until a routing table loads, and every getter checks for null before using it.
     */
    volatile HostRouter hostRouter ;

}
