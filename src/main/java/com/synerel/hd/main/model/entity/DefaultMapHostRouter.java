package com.synerel.hd.main.model.entity;

import android.text.TextUtils;

import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.model.response.HostRouterResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 从云服务器获取
 */
public class DefaultMapHostRouter implements HostRouterManager.HostRouter {

    public DefaultMapHostRouter(){
    }

    //测试使用
    public DefaultMapHostRouter(Map<String,String> routers){
        // Uses the caller's map object itself, so a later initHost clears and refills that same
        // map.
        mapping = routers;
    }


    private Map<String, String> mapping = new HashMap<String, String>(30);

    @Override
    public boolean initHost(HostRouterResult response) {
        boolean isLoad = false;
        if (response != null && response.data != null) {
            // Clearing happens only once response and its data are non-null, so a null response
            // keeps the old routes and returns false. Data with null mappings empties the map yet
            // returns true.
            mapping.clear();
            ArrayList<HostRouterResult.DomainResult> domainList = response.data.mappings;
            if (domainList != null) {
                for (int i = 0; i < domainList.size(); i++) {
                    HostRouterResult.DomainResult domain = domainList.get(i);
                    if (domain != null && domain.list != null && domain.list.size() > 0) {
                        for (String service : domain.list) {
                            // A service listed under several domains ends up mapped to the last
                            // domain seen.
                            mapping.put(service, domain.domain);
                        }
                    }
                }
            }
            isLoad = true;
        }
        return isLoad;

    }

    //以"/"开头的service需要按xxx/{}/xx格式匹配
    @Override
    public String getHost(String service) {
        String host = "";
        if (mapping != null && !mapping.isEmpty()) {

           // service must be non-null whenever the map has entries, or startsWith throws
           // NullPointerException.
           if(service.startsWith("/")){
                for (String serviceFromApi : mapping.keySet()) {
                    // The leading "/" is removed before matching, and the loop never breaks. For
                    // example, "/user/12/session" matches the key "user/{user_id}/session"; if
                    // several keys match, the last one in HashMap iteration order wins.
                    if (serviceMatch(serviceFromApi, service.substring(1))) {
                        host = mapping.get(serviceFromApi);
                    }
                }
           } else {
                host = mapping.get(service);
           }
        }
        if (!TextUtils.isEmpty(host)) {
            if (!host.startsWith("http")) {
                host = "http://" + host;
            }
        } else {
            // Both a missing key (null) and an empty stored domain end up as null.
            host = null;
        }
        return host;
    }

    /**
     * 用于处理匹配service/{xxID}/xxx/{xxID}格式
     */
    public boolean serviceMatch(String servicePattern, String service) {
        // Splits both strings on "/" and needs equal segment counts; a pattern segment containing
        // "{" matches any segment, even an empty one. Example: "user/{user_id}/session" against
        // "user/12/session" gives 3 and 3 segments, the middle one is skipped and the rest are
        // equal, so it returns true. String.split drops trailing empty strings, so "a/b/" and
        // "a/b" both give two segments.
        if (service.equals(servicePattern)) {
            return true;
        } else {
            String[] patternSplits = servicePattern.split("/");
            String[] serviceSplits = service.split("/");
            if (patternSplits.length == serviceSplits.length) {
                int length = patternSplits.length;
                for (int i = 0; i < length; i++) {
                    String patternSplit = patternSplits[i];
                    String serviceSplit = serviceSplits[i];
                    if (patternSplit.contains("{")) {
                        continue;
                    } else {
                        if (patternSplit.equals(serviceSplit)) {
                            continue;
                        } else {
                            return false;
                        }
                    }
                }
                return true;
            } else {
                return false;
            }
        }
    }

    //测试代码
    public static void main(String[] args) {
        // Runs serviceMatch once through the wildcard path and once through plain equality; both
        // lines log true.
        String service ="user/12/session";
        String pattern="user/{user_id}/session";
        DefaultMapHostRouter defaultMapHostRouter = new DefaultMapHostRouter();
        Logs.d(DefaultMapHostRouter.class.getSimpleName(), "matched: "+ defaultMapHostRouter.serviceMatch(pattern,service));

        service ="cart/batch_add_cart";
        pattern="cart/batch_add_cart";
        Logs.d(DefaultMapHostRouter.class.getSimpleName(), "matched: "+ defaultMapHostRouter.serviceMatch(pattern,service));

    }

}
