/*
 * Sends GET requests through ManagerUtil, with the URL resolved by HostRouterManager, and passes
 * each success or failure on to an optional caller callback. Dynamic resources are routed by the
 * param's service name and decoded as DynamicResourceResult. Dynamic configuration uses a fixed
 * REST path and is returned as a raw String.
 */
package com.synerel.hd.common.dynamicresource;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.common.constants.Constants;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.sdk.api.VipAPICallback;

public class CommonManager {
    private static CommonManager instance;

    private CommonManager() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static CommonManager getInstance() {
        if (instance == null) {
            instance = new CommonManager();
        }
        return instance;
    }

    /*****************************蓝条*********************************/
    public void getDynamicResource(DynamicResourceParam param, final VipAPICallback callback) {
        // The param's service name, by default the dynamic-resource service, selects the API URL
        // prefix.
        String url = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
        ManagerUtil.get(url, param, DynamicResourceResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // The base handler runs first and the caller's callback second; a null callback is
                // allowed and simply drops the result.
                super.onSuccess(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                if (callback != null) {
                    callback.onFailed(status);
                }
            }
        });
    }

    /*****************************获取动态配置*********************************/
    public void getDynamicConfig(DynamicResourceParam param, final VipAPICallback callback) {
        String url = HostRouterManager.getInstance().getRestUrlPrefix(Constants.operation_dynamic_config_v1);
        // Decoded as a plain String, so the callback receives the raw response text and must parse
        // the JSON itself.
        ManagerUtil.get(url, param, String.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                // Failures are relayed the same way as successes; the AjaxStatus passes through
                // unchanged.
                super.onFailed(status);
                if (callback != null) {
                    callback.onFailed(status);
                }
            }
        });
    }
}
