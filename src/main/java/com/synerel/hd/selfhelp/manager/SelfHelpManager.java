/*
 * Sends the self-help network requests: each method resolves a full URL through HostRouterManager,
 * then issues a GET through ManagerUtil with the parameter object and the class the response is
 * parsed into. The caller's callback is wrapped: the wrapper runs the base callback behaviour
 * first and then forwards the same result or failure status. A null callback is therefore allowed
 * and simply drops the outcome.
 */
package com.synerel.hd.selfhelp.manager;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.hd.selfhelp.model.ACSResult;
import com.synerel.hd.selfhelp.model.ProblemCateParam;
import com.synerel.hd.selfhelp.model.ProblemDetailParam;
import com.synerel.hd.selfhelp.model.ProblemDetailResult;
import com.synerel.hd.selfhelp.model.ProblemListParam;
import com.synerel.hd.selfhelp.model.SpecialCustomParam;
import com.synerel.hd.selfhelp.model.SpecialCustomResult;
import com.synerel.sdk.api.VipAPICallback;

/**
 * 功能：自助服务相关<br>
 */
public class SelfHelpManager {
    /**
     * Path of the special-customer lookup; unlike the other requests it is resolved through the
     * REST prefix rather than through a service name.
     */
    public static final String CUSTOMER_IS_SPECIAL = "/user/addition_info/get";

    private static SelfHelpManager instance;

    private SelfHelpManager() {
    }

    public static SelfHelpManager getInstance() {
        if (instance == null) {
            instance = new SelfHelpManager();
        }
        return instance;
    }

    /**
     * 是否是特殊服务客户
     */
    public void isSpecialCustomer(final VipAPICallback callback) {
        
        // SpecialCustomParam declares no fields of its own, so only what MiddleBaseParam carries
        // is sent, and the response is parsed as the field-less SpecialCustomResult.
        String url = HostRouterManager.getInstance().getRestUrlPrefix(CUSTOMER_IS_SPECIAL);
        SpecialCustomParam params = new SpecialCustomParam();

        ManagerUtil.get(url, params, SpecialCustomResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                // The base handler runs before forwarding, so its effects happen even when no
                // callback was passed.
                super.onSuccess(result);

                if (callback != null) {
                    callback.onSuccess(result);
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

    /**
     * 获取问题分级类目
     */
    public void getProblemCategory(ProblemCateParam params, final VipAPICallback callback) {
        
        // The API prefix is chosen by the service name held in the parameter, so changing
        // ProblemCateParam.service changes which endpoint is called.
        String url = HostRouterManager.getInstance().getApiUrlPrefix(params.service);
        ManagerUtil.get(url, params, ACSResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);

                if (callback != null) {
                    callback.onSuccess(result);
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

    public void getProblemList(ProblemListParam params, final VipAPICallback callback) {
        
        String url = HostRouterManager.getInstance().getApiUrlPrefix(params.service);
        // List results share ACSResult with categories, so both arrive as a list of Question
        // nodes.
        ManagerUtil.get(url, params, ACSResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);

                if (callback != null) {
                    callback.onSuccess(result);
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

    public void getProblemDetail(ProblemDetailParam params, final VipAPICallback callback) {
        
        String url = HostRouterManager.getInstance().getApiUrlPrefix(params.service);
        // Detail responses are parsed into ProblemDetailResult, whose result holds a single
        // ProblemDetail rather than a list.
        ManagerUtil.get(url, params, ProblemDetailResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);

                if (callback != null) {
                    callback.onSuccess(result);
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

}
