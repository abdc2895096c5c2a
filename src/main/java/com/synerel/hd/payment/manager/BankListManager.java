/*
 * Sends three bank-list requests to the payment backend from a single instance that is created
 * lazily on first use. Each request builds a URL through HostRouterManager, issues a GET through
 * ManagerUtil, and wraps the caller's callback in an anonymous VipAPICallback. That wrapper passes
 * success or failure on only when the caller's callback is non-null. Two of the requests also
 * cache their parsed response, which getBankData and getQuickPayData return; both getters give
 * null until the matching request has succeeded once, and each later success replaces the cached
 * value. The combined list request asks for a raw String and caches nothing.
 */
package com.synerel.hd.payment.manager;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.hd.payment.model.request.BankListParam;
import com.synerel.hd.payment.model.request.FastPayCardParam;
import com.synerel.hd.payment.model.response.FastPayCardResult;
import com.synerel.hd.payment.model.response.PayChannelListResult;
import com.synerel.sdk.api.VipAPICallback;

/**
 * 获取银行列表、快捷支付银行信息管理类
 *
 */
public class BankListManager {

    /**
     * Joined to the REST prefix by getQuickPayBankList, unlike the other two requests, which take
     * their path from the service field of their parameter.
     */
    public static final String URL_FAST_BANK_LIST = "/fastpayment/get_user_fast_paycard";
    private static final String TAG = BankListManager.class.getSimpleName();
    /**
     * Created on the first getInstance call; it keeps the cached results for the life of the
     * process.
     */
    private static BankListManager instance = null;
    private PayChannelListResult bankData = null;
    private FastPayCardResult quickData = null;

    private BankListManager() {
    }

    /**
     * 获取BankListManager实例
     */
    public static BankListManager getInstance() {
        if (instance == null) {
            instance = new BankListManager();
        }
        return instance;
    }

    /**
     * 获取银行(大银联)列表
     *
     */
    public void getBankList(BankListParam bankListParam, final VipAPICallback callback) {

        // The API prefix is chosen by the service name carried in the parameter, so bankListParam
        // must be non-null.
        String url = HostRouterManager.getInstance().getApiUrlPrefix(bankListParam.service);
        Logs.d(TAG, "getBankList url: " + url);
        ManagerUtil.get(url, bankListParam, PayChannelListResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);

                // The cache is written before the caller is notified, so a callback that calls
                // getBankData already sees this new result.
                bankData = (PayChannelListResult) object;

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
     * 缓存getBankList()的返回数据
     */
    public PayChannelListResult getBankData() {
        return bankData;
    }

    /**
     * 获取银行(大银联)和快捷支付银行列表（合并在同一个接口）
     *
     */
    public void getQuickBankList(BankListParam bankListParam, final VipAPICallback callback) {

        String url = HostRouterManager.getInstance().getApiUrlPrefix(bankListParam.service);
        Logs.d(TAG, "getQuickBankList" + url);
        // The response type is String, so the callback receives the unparsed body and the caller
        // has to parse it.
        ManagerUtil.get(url, bankListParam, String.class, new VipAPICallback() {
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
     * 获取快捷支付银行列表
     *
     */
    public void getQuickPayBankList(FastPayCardParam fastPayCardParam, final VipAPICallback callback) {
        String url = HostRouterManager.getInstance().getRestUrlPrefix(URL_FAST_BANK_LIST);

        ManagerUtil.get(url, fastPayCardParam, FastPayCardResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);

                // Same order as getBankList: the cache is written first, then the caller is
                // notified, so getQuickPayData is current inside the callback.
                quickData = (FastPayCardResult) object;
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
     * 缓存getQuickPayBankList()的数据
     */
    public FastPayCardResult getQuickPayData() {
        return quickData;
    }
}
