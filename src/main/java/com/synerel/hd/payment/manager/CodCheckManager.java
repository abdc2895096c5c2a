/*
 * Sends a COD availability check and a POS-paid COD order query, each as a ManagerUtil GET that
 * passes its result on to an optional caller callback. Both run from a single instance that is
 * created lazily. Only codCheck caches anything: it keeps the data part of a successful response,
 * and getCodCheck returns that value. getCodCheck is null until a response with data arrives.
 */
package com.synerel.hd.payment.manager;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.hd.payment.model.request.CodCheckParam;
import com.synerel.hd.payment.model.request.CodPosOrderCheckParam;
import com.synerel.hd.payment.model.response.CodCheckResult;
import com.synerel.hd.payment.model.response.CodPosOrderResult;
import com.synerel.sdk.api.VipAPICallback;

/**
 * cod支付方式检测信息管理类
 *
 */
public class CodCheckManager {

    private static CodCheckManager instance = null;
    private CodCheckResult.ResultData codCheck = null;

    private CodCheckManager() {
    }

    /**
     * 获取已缓存的cod支付检测信息
     */
    public CodCheckResult.ResultData getCodCheck() {
        return codCheck;
    }

    /**
     * 获取CodCheckManager实例
     */
    public static CodCheckManager getInstance() {
        if (instance == null) {
            instance = new CodCheckManager();
        }
        return instance;
    }

    /**
     * 获取cod检测
     *
     * @param codCheckParam
     * @param callback
     */
    public void codCheck(CodCheckParam codCheckParam, final VipAPICallback callback) {
        // Uses a fixed REST path, unlike codPosOrderCheck, which picks its API prefix from the
        // service name in its parameter.
        String url = HostRouterManager.getInstance().getRestUrlPrefix("/address/codCheck");

        ManagerUtil.get(url, codCheckParam, CodCheckResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);

                CodCheckResult bean = (CodCheckResult) object;

                // The caller is notified before the cache is updated, so a callback that reads
                // getCodCheck inside onSuccess still sees the previous value, or null on the first
                // call.
                if (callback != null) {
                    callback.onSuccess(object);
                }
                // A response without data leaves the earlier cached value in place instead of
                // clearing it.
                if (bean != null && bean.data != null) {
                    codCheck = bean.data;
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
     * 获取pos缴费cod订单
     *
     * @param requestParam
     */
    public void codPosOrderCheck(CodPosOrderCheckParam requestParam, final VipAPICallback callback) {
        // requestParam must be non-null, because its service field selects the API prefix.
        String MAPI_URL = HostRouterManager.getInstance().getApiUrlPrefix(requestParam.service);

        ManagerUtil.get(MAPI_URL, requestParam, CodPosOrderResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                if (callback != null) {
                    callback.onSuccess(object);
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
