/*
 * Collects the quick-pay endpoints: the password-set query, the order pay code, the SMS code,
 * first-time signing with payment, and repeat payment. Each method joins a fixed path constant to
 * the REST prefix from HostRouterManager and sends the request through ManagerUtil. The password
 * query is a GET; the other four are POSTs. Every method wraps the caller's callback in an
 * anonymous VipAPICallback. That wrapper runs the base handler, then passes the parsed result or
 * the AjaxStatus on unchanged, and skips this when the callback is null. Nothing is cached and no
 * order between the steps is enforced here, so the caller sequences the steps itself.
 */
package com.synerel.hd.payment.manager;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.hd.payment.model.request.GetNotFirstPayParam;
import com.synerel.hd.payment.model.request.GetOrderPayCodeParam;
import com.synerel.hd.payment.model.request.GetUserPaySmsParam;
import com.synerel.hd.payment.model.request.GetUserSignQpayParam;
import com.synerel.hd.payment.model.request.PasswordSetParam;
import com.synerel.hd.payment.model.response.GetOrderPayCodeResult;
import com.synerel.hd.payment.model.response.GetQuickPayDoneResult;
import com.synerel.hd.payment.model.response.GetUserPaySmsResult;
import com.synerel.hd.payment.model.response.PasswordSetResult;
import com.synerel.sdk.api.VipAPICallback;

/**
 * 快捷支付相关接口类，包括但不限于：
 * 1、判断用户是否设置过快捷支付密码
 * 2、为订单生成快捷支付代码
 * 3、获取短信验证码
 * 4、订单支付(非首次)
 * 5、订单支付(首次)
 *
 */
public class FastPaymentManager {

    /**
     * Each path is joined to getRestUrlPrefix rather than getApiUrlPrefix, so changing one
     * constant moves only that endpoint.
     */
    public static final String URL_IS_USER_PAY_PASSWORDSET = "/fastpayment/is_user_pay_passwordset";
    public static final String URL_GET_ORDER_PAY_CODE = "/fastpayment/get_order_pay_code";
    public static final String URL_GET_USER_PAY_SMS = "/fastpayment/get_user_pay_sms";
    public static final String URL_GET_USER_SIGNING_AND_QPAYMENT = "/fastpayment/user_signing_and_qpayment";
    public static final String URL_GET_NOT_FIRST_QUICKPAY = "/fastpayment/not_first_qpayment";
    /**
     * Created lazily by getInstance; it is the only field, so the manager carries no request state
     * between calls.
     */
    private static FastPaymentManager instance = null;

    private FastPaymentManager() {
    }

    public static FastPaymentManager getInstance() {
        if (instance == null) {
            instance = new FastPaymentManager();
        }
        return instance;
    }

    /**
     * 获取密码设置信息
     *
     * @param callback
     */
    public void getPsdSetting(PasswordSetParam passwordSetParam, final VipAPICallback callback) {

        // The only GET in this class; the body is parsed into PasswordSetResult before it reaches
        // the caller.
        String url = HostRouterManager.getInstance().getRestUrlPrefix(URL_IS_USER_PAY_PASSWORDSET);

        ManagerUtil.get(url, passwordSetParam, PasswordSetResult.class, new VipAPICallback() {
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
     * 快捷支付：生成银行订单号
     *
     * @param getOrderPayCodeParam
     * @param callback
     */
    public void getOrderPayCode(GetOrderPayCodeParam getOrderPayCodeParam, final VipAPICallback callback) {
        //获得getOrderPayCode的host

        String url = HostRouterManager.getInstance().getRestUrlPrefix(URL_GET_ORDER_PAY_CODE);

        // Sent as a POST, and the body is parsed into GetOrderPayCodeResult.
        ManagerUtil.post(url, getOrderPayCodeParam, GetOrderPayCodeResult.class, new VipAPICallback() {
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
     * 快捷支付，获取短信验证码
     *
     * @param getUserPaySmsParam
     * @param callback
     */
    public void getUserPaySms(GetUserPaySmsParam getUserPaySmsParam,
                              final VipAPICallback callback) {

        String url = HostRouterManager.getInstance().getRestUrlPrefix(URL_GET_USER_PAY_SMS);

        // Sent as a POST, and the body is parsed into GetUserPaySmsResult before it is passed on.
        ManagerUtil.post(url, getUserPaySmsParam, GetUserPaySmsResult.class, new VipAPICallback() {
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
     * 快捷支付，新用户完成签约和支付
     *
     * @param getUserSignQpayParam
     * @param callback
     */
    public void getUserSignQpay(GetUserSignQpayParam getUserSignQpayParam, final VipAPICallback callback) {

        String url = HostRouterManager.getInstance().getRestUrlPrefix(URL_GET_USER_SIGNING_AND_QPAYMENT);

        // First-time signing and repeat payment both parse into GetQuickPayDoneResult, so a caller
        // can handle either completion with the same code.
        ManagerUtil.post(url, getUserSignQpayParam, GetQuickPayDoneResult.class, new VipAPICallback() {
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
     * 讲非首次使用快捷支付唯品会支付平台完成支付，订单状态改成已支付
     *
     * @param getNotFirstPayParam
     * @param callback
     */
    public void getNotFirstPay(GetNotFirstPayParam getNotFirstPayParam, final VipAPICallback callback) {

        String url = HostRouterManager.getInstance().getRestUrlPrefix(URL_GET_NOT_FIRST_QUICKPAY);

        // Same flow as getUserSignQpay, but aimed at the endpoint for users who have paid by quick
        // pay before.
        ManagerUtil.post(url, getNotFirstPayParam, GetQuickPayDoneResult.class, new VipAPICallback() {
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
