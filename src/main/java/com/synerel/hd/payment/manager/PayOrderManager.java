/*
 * Groups the order-payment requests: Alipay QR payment, the Alipay/WeChat config, the Alipay
 * quick-pay result, and the pay-success tip. They run from a single instance that is created
 * lazily. Each method gets its URL by a different route: a literal address, the API prefix from
 * the parameter's service, a Config constant, or the REST prefix plus URL_PAY_SUCCESS. Every
 * request is then sent through ManagerUtil. PayByAlipayQR and getAlipayConfig call the callback
 * without a null check, so callers of those two must pass a non-null callback. The other two skip
 * the call when the callback is null. Nothing is cached.
 */
package com.synerel.hd.payment.manager;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.synerel.hd.common.config.Config;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.hd.payment.model.request.GetAlipayReusltParam;
import com.synerel.hd.payment.model.request.GetPaySuccessParam;
import com.synerel.hd.payment.model.request.OrderPayParam;
import com.synerel.hd.payment.model.response.AlipayResult;
import com.synerel.hd.payment.model.response.GetPaySuccessResult;
import com.synerel.sdk.api.VipAPICallback;

/**
 * 订单支付相关接口类，包括：
 * <p/>
 * 1、扫码支付宝付款
 * 2、获取支付宝/微信的配置对象
 * 3、获得支付宝快捷支付返回数据
 * 4、获取支付成功tip
 *
 */
public class PayOrderManager {

    private static PayOrderManager instance = null;

    /**支付成功提示接口*/
    private final String URL_PAY_SUCCESS = "/reminder/pay_success/v1";

    private PayOrderManager() {
    }

    public static PayOrderManager getInstance() {
        if (instance == null) {
            instance = new PayOrderManager();
        }
        return instance;
    }

    /**
     * 扫码支付宝付款
     *
     * @param orderPayParam
     * @param callback
     */
    public void PayByAlipayQR(final OrderPayParam orderPayParam, final VipAPICallback callback) {
        // An absolute URL that does not go through HostRouterManager, so host routing does not
        // change where this request goes.
        String url = "https://api.shop.example/shop-mobile/router.do";

        // Requested as a String, so the callback receives the raw response body.
        ManagerUtil.get(url, orderPayParam, String.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                callback.onSuccess(object);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * 获取支付宝/微信的配置对象
     *
     * @param orderPayParam
     * @param callback
     */
    public void getAlipayConfig(final OrderPayParam orderPayParam,
                                final VipAPICallback callback) {
        //以字符串取回结果后再自行解析，解析为空时回调原始字符串
        String url = HostRouterManager.getInstance().getApiUrlPrefix(orderPayParam.service);
        ManagerUtil.get(url, orderPayParam, String.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);

                // The body comes back as a String and is parsed here with Gson, not by
                // ManagerUtil.
                String jsonString = (String) object;
                Gson gson = new Gson();
                // For a null or empty string, Gson.fromJson returns null rather than an object.
                AlipayResult bean = gson.fromJson(jsonString, AlipayResult.class);

                // The callback may therefore receive either an AlipayResult or the raw String, and
                // callers must check which one with instanceof.
                if (bean == null) {
                    callback.onSuccess(jsonString);
                } else {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * 获得支付宝快捷支付返回数据
     *
     * @param getAlipayResultParam
     * @param callback
     */
    public void getAlipayResult(GetAlipayReusltParam getAlipayResultParam, final VipAPICallback callback) {

        // The whole URL comes from Config rather than from HostRouterManager.
        String url = Config.ALIPAY_IS_SUCCESS;
        ManagerUtil.post(url, getAlipayResultParam, String.class, new VipAPICallback() {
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

    /**
     * 支付成功tip
     *
     * @param getPaySuccessParam
     * @param callback
     */
    public void getPaySuccessTip(GetPaySuccessParam getPaySuccessParam, final VipAPICallback callback) {

        String url = HostRouterManager.getInstance().getRestUrlPrefix(URL_PAY_SUCCESS);
        ManagerUtil.get(url, getPaySuccessParam, GetPaySuccessResult.class, new VipAPICallback() {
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
