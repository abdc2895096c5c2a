/*
 * Gathers the order payment steps behind one lazily created singleton. It builds pay-request URLs
 * from an OrderPayParam through MiddleParameter and the host router, and opens the pay web view,
 * result and wallet password screens. It also fetches Alipay and WeChat pay configuration: those
 * calls go out through ManagerUtil.get as raw strings and are parsed here into AlipayResult or
 * WXResult before the caller's callback runs. The Alipay result, QR and success-tip requests are
 * handed straight to PayOrderManager. The controller keeps no state besides the singleton, so its
 * methods need no call order.
 */
package com.synerel.hd.payment.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.utils.JsonUtils;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.MiddleParameter;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.hd.pay.OrderModelForPay;
import com.synerel.hd.pay.PayResultActivity;
import com.synerel.hd.pay.ui.PayWebViewActivity;
import com.synerel.hd.pay.wxpay.WXResult;
import com.synerel.hd.payment.manager.PayOrderManager;
import com.synerel.hd.payment.model.interfaces.PayPassprotCallback;
import com.synerel.hd.payment.model.request.GetAlipayReusltParam;
import com.synerel.hd.payment.model.request.GetPaySuccessParam;
import com.synerel.hd.payment.model.request.OrderPayParam;
import com.synerel.hd.payment.model.response.AlipayResult;
import com.synerel.hd.payment.ui.WalletPsdInputDialog;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;

import java.util.HashMap;

/**
 * 支付控制器
 */
public class PayOrderController {
    private static final String TAG = PayOrderController.class.getSimpleName();
    /**
     * Created on the first getInstance call and reused for every later call.
     */
    private static PayOrderController instance = null;

    /**
     * Private so that instances come only from getInstance.
     */
    private PayOrderController() {

    }

    public static PayOrderController getInstance() {
        if (instance == null) {
            instance = new PayOrderController();
        }
        return instance;
    }

    /**
     * 跳转到支付界面
     *
     * @param context
     * @param param
     * @param orders
     * @param operate
     * @param payType
     * @param bankId
     * @param payId
     */
    public void jumpToPayWebViewActivity(Context context, OrderModelForPay param, String orders, String operate, String payType, String bankId, String payId) {
        // Calls the private five-argument overload, which returns an Intent already holding the
        // request URL under "data" and the header map under "header". Only the target class and
        // the order model are added here.
        Intent intent = getPayOrderUrl(orders, operate, payType, bankId, payId);
        intent.setClass(context, PayWebViewActivity.class);
        // The web view reads the order model under the same PAY_TYPE_PARAM key that the result
        // screens use.
        intent.putExtra(PayResultActivity.PAY_TYPE_PARAM, param);
        context.startActivity(intent);
    }

    /**
     * 全部订单支付完成后，跳转到支付完成界面
     *
     * @param param
     */
    public void jumpToPaySuccessActivity(Context context, OrderModelForPay param) {
        // The same intent does two jobs. setClass makes it explicit for startActivity, and its
        // "action_pay_result" action lets local broadcast receivers match it.
        Intent it = new Intent("action_pay_result");
        it.putExtra("pay_result_code", 100);
        it.putExtra("pay_result_msg", context.getString(R.string.pay_ali_pay_success_toast));
        it.putExtra(PayResultActivity.PAY_TYPE_PARAM, param);
        it.putExtra("pay_result", 22);
        it.setClass(context, PayResultActivity.class);
        context.startActivity(it);
        // Sent after the result screen is started, so receivers get exactly the extras the screen
        // got.
        LocalBroadcasts.sendLocalBroadcast(it);
    }

    /**
     * 支付失败后，跳转到支付失败界面
     *
     * @param param
     */
    public void jumpToPayFailActivity(Context context, OrderModelForPay param) {
        // Mirrors jumpToPaySuccessActivity with the fail message and other codes. The action and
        // extra keys must stay the same in both methods for receivers of either outcome.
        Intent it = new Intent("action_pay_result");
        it.putExtra("pay_result_code", 200);
        it.putExtra("pay_result_msg", context.getString(R.string.pay_ali_pay_fail_toast));
        it.putExtra(PayResultActivity.PAY_TYPE_PARAM, param);
        it.putExtra("pay_result", 33);
        it.setClass(context, PayResultActivity.class);
        context.startActivity(it);
        LocalBroadcasts.sendLocalBroadcast(it);
    }

    /**
     * 支付宝扫码
     *
     * @param callback
     */
    private void PayByAlipayQR(VipAPICallback callback) {
        OrderPayParam param = new OrderPayParam();
        param.operate = "";
        param.page_id = "page_settleaccounts_" + VipHDApplication.getInstance().getExactlyCurrentTime();
        PayOrderManager.getInstance().PayByAlipayQR(param, callback);
    }

    /**
     * Native中拼装支付串，并返回
     *
     * @param orders
     * @param operate
     * @param pay_type
     * @param pay_id
     * @param service_type
     * @param orders_code
     * @return
     */
    public String getPayOrderUrl(String orders, String operate, String pay_type, String pay_id, String service_type, String orders_code) {
        // Unlike the private overload below, this one returns only the URL string, with no header
        // map. It also sets service_type and orders_code and leaves bank_id unset.
        OrderPayParam param = new OrderPayParam();
        param.operate = operate;
        param.orders = orders;
        param.pay_id = pay_id;
        param.pay_type = pay_type;
        param.service_type = service_type;
        param.orders_code = orders_code;

        MiddleParameter parameters = new MiddleParameter(param);

        // The prefix is looked up by the param's own service field, which is not assigned here and
        // so comes from OrderPayParam itself.
        String baseUrl = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
        // getReqURL combines the prefix with the parameters wrapped by MiddleParameter to give the
        // full request URL.
        String targetUrl = parameters.getReqURL(baseUrl);
        return targetUrl;
    }

    /**
     * Native中拼装支付串，并返回
     *
     * @param orders
     * @param operate
     * @param pay_type
     * @param bank_id
     * @param pay_id
     * @return
     */
    private Intent getPayOrderUrl(String orders, String operate, String pay_type, String bank_id, String pay_id) {
        OrderPayParam param = new OrderPayParam();
        param.operate = operate;
        param.orders = orders;
        param.pay_id = pay_id;
        param.pay_type = pay_type;
        param.bank_id = bank_id;

        MiddleParameter parameters = new MiddleParameter(param);
        // The headers come from the same MiddleParameter as the URL, so the web view gets a
        // matching pair.
        HashMap<String, String> header = parameters.getHeaderMap();

        String url = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
        String result = parameters.getReqURL(url);
        Logs.d(TAG, "" + url);
        Logs.d(TAG, "" + result);
        Intent intent = new Intent();
        intent.putExtra("data", result);
        intent.putExtra("header", header);
        return intent;
    }

    /**
     * 钱包支付密码输入框
     *
     * @param context
     * @param callback
     * @return
     */
    public Dialog showPasswordByWalletDialog(Activity context, PayPassprotCallback callback) {
        // Shown at once and returned so the caller can dismiss it. The entered password reaches
        // the caller only through the PayPassprotCallback.
        WalletPsdInputDialog dialog = new WalletPsdInputDialog(context, callback);
        dialog.show();
        return dialog;
    }

    /**
     * 获取支付宝配置
     *
     * @param orders
     * @param pay_type
     * @param pay_id
     * @param service_type
     * @param orders_code
     * @param callback
     */
    public void getAlipayConfig(String orders, String pay_type, String pay_id, String service_type, String orders_code, final VipAPICallback callback) {
        OrderPayParam param = new OrderPayParam();
        // operate is fixed to "android_pad" here, whereas the URL builders take it from the
        // caller.
        param.operate = "android_pad";
        param.orders = orders;
        param.pay_id = pay_id;
        param.pay_type = pay_type;
        param.service_type = service_type;
        param.orders_code = orders_code;

        String baseUrl = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
        Logs.d(TAG, "getAlipayConfig url: " + baseUrl);
        // The response is requested as a plain String so it can be cleaned with filterHtml before
        // JSON parsing.
        ManagerUtil.get(baseUrl, param, String.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                AlipayResult result = null;
                String html = (String) obj;
                // A null response skips parsing, and the callback then gets onSuccess(null) rather
                // than onFailed.
                if (html != null) {
                    // Entities in the payload are decoded first. For example, "&amp;" in the text
                    // becomes "&" before JsonUtils sees it.
                    html = filterHtml(html);
                    result = (AlipayResult) JsonUtils.parseJson2Obj(html, AlipayResult.class);
                }
                // A null callback is allowed; the parsed result is then dropped.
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
     * 获取支付宝结果
     *
     * @param dataEncode
     * @param callback
     */
    public void getAlipayResult(final String dataEncode, final VipAPICallback callback) {
        GetAlipayReusltParam param = new GetAlipayReusltParam();
        param.data = dataEncode;
        // The encoded data is passed to PayOrderManager unchanged.
        PayOrderManager.getInstance().getAlipayResult(param, callback);
    }

    /**
     * 获取微信配置
     *
     * @param orders
     * @param pay_type
     * @param pay_id
     * @param service_type
     * @param orders_code
     * @param callback
     */
    public void getWxConfig(String orders, String pay_type, String pay_id, String service_type, String orders_code, final VipAPICallback callback) {
        OrderPayParam param = new OrderPayParam();
        param.operate = "android_pad";
        param.orders = orders;
        param.pay_id = pay_id;
        param.pay_type = pay_type;
        param.service_type = service_type;
        param.orders_code = orders_code;

        String baseUrl = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
        // The request is built the same way as in getAlipayConfig, but this response is parsed
        // without filterHtml.
        ManagerUtil.get(baseUrl, param, String.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                WXResult result = null;
                // Any exception from the cast or the parse is logged and swallowed. The caller
                // then gets onSuccess(null), the same as a null Alipay response.
                try {
                    String html = (String) (obj);
                    result = (WXResult) JsonUtils.parseJson2Obj(html, WXResult.class);
                } catch (Exception e) {
                    MyLog.error(PayOrderController.class, "error", e);
                    e.printStackTrace();
                }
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
     * 过滤HTML源代码
     *
     * @param html
     * @return
     */
    private static String filterHtml(String html) {
        if (html != null) {
            // Entities are replaced one after another, and "&amp;" is decoded before "&nbsp;". So
            // "a&amp;nbsp;b" becomes "a&nbsp;b" and then "a b". A null input is returned as null.
            html = html.replace("&#039;", "'");
            html = html.replace("&amp;", "&");
            html = html.replace("&nbsp;", " ");
        }
        return html;
    }

    /**
     * 获取支付成功提示
     *
     * @param area_id
     * @param order_info
     * @param callback
     */
    public void getPaySuccessTip(String area_id, String order_info, VipAPICallback callback) {
        GetPaySuccessParam param = new GetPaySuccessParam();
        param.area_id = area_id;
        param.order_list = order_info;
        // The page id is the fixed prefix plus the application's current time, so each call gets
        // its own id.
        param.page_id = "page_paysuccess_" + VipHDApplication.getInstance().getExactlyCurrentTime();
        PayOrderManager.getInstance().getPaySuccessTip(param, callback);
    }
}
