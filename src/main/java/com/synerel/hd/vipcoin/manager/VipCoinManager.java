/*
 * Sends the VIP coin requests to REST paths resolved through HostRouterManager and passes each
 * response or failure on to the caller's callback. Only the order payment summary call keeps
 * state: on a response with code 1 and data present, it caches that data in coinData and parses
 * its amount strings into numbers, which the three getters then read. A failed request or a parse
 * error clears the cache, and the getters report 0 while it is empty.
 */
package com.synerel.hd.vipcoin.manager;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.hd.vipcoin.model.ExchangeCoinParam;
import com.synerel.hd.vipcoin.model.ExchangeCoinResult;
import com.synerel.hd.vipcoin.model.PayCoinParam;
import com.synerel.hd.vipcoin.model.PayCoinResult;
import com.synerel.hd.vipcoin.model.VipCoinListParam;
import com.synerel.hd.vipcoin.model.VipCoinListResult;
import com.synerel.hd.vipcoin.model.VipCoinTotalParam;
import com.synerel.hd.vipcoin.model.VipCoinTotalResult;
import com.synerel.sdk.api.VipAPICallback;

import java.math.BigDecimal;

public class VipCoinManager {
    private static final String TAG = VipCoinManager.class.getSimpleName();

    /**
     * Each path is turned into a full URL by getRestUrlPrefix before a request is sent.
     */
    public static final String URL_ORDER_INTEGRAL_V1 = "/order/integral/v1";
    public static final String URL_VIP_COIN_TOTAL = "/point/integral_total/v1";
    public static final String URL_VIP_COIN_DETAL = "/point/integral_list/v1";
    public static final String URL_VIP_COIN_EXCHANGE = "/point/integral_oldChangeNew/v1";

    public static final String VIP_POINT_CONFIRM_TIPS = "vip_point_confirm_tips";

    private static VipCoinManager instance = null;

    public VipCoinTotalResult.CoinTotal coinTotal = null;

    /**
     * In this class it is set only by getPayCoinSummary and cleared by it on failure or by
     * clearCoinData; null means no usable summary.
     */
    public PayCoinResult.CoinData coinData = null;

    private VipCoinManager() {
    }

    public static VipCoinManager getInstance() {
        if (instance == null) {
            instance = new VipCoinManager();
        }
        return instance;
    }

    /**
     * Returns 0 when no summary is cached, so callers need no null check; the same holds for the
     * two getters below.
     */
    public double getCoinMaxAmount() {
        return coinData == null ? 0 : coinData.getMaxAmount();
    }

    public long getCoinMaxPoint() {
        return coinData == null ? 0 : coinData.getMaxPoint();
    }

    public long getCoinPsdLimitAmount() {
        return coinData == null ? 0 : coinData.getPsdLimitAmount();
    }

    /**
     * After this call the three getters report 0 until getPayCoinSummary caches a new summary.
     */
    public void clearCoinData() {
        coinData = null;
    }


    /**
     * 智币汇总
     */
    public void getPayCoinSummary(PayCoinParam param, final VipAPICallback callback) {
        // This call posts its parameters, while the other three calls in this class use
        // ManagerUtil.get.
        final String url = HostRouterManager.getInstance().getRestUrlPrefix(URL_ORDER_INTEGRAL_V1);
        Logs.d(TAG, "getPayCoinSummary url : "+ url);
        ManagerUtil.post(url, param, PayCoinResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                PayCoinResult bean = (PayCoinResult) data;
                // A code other than 1 or a missing data object leaves coinData as it was, so a
                // summary from an earlier call stays cached.
                if (bean.code == 1 && bean.data != null) {
                    // Cached before parsing; if parsing throws, the cached summary is dropped
                    // again. For example, a null max_usable_amount leaves no summary cached.
                    coinData = bean.data;
                    try {
                        // 智币抵扣上限、以及密码校验
                        BigDecimal bigDecimal = new BigDecimal(bean.data.max_usable_amount);
                        coinData.setMaxAmount(bigDecimal.doubleValue());
                        // Both strings must be whole numbers. "10.5" makes parseLong throw here,
                        // and the catch below drops the cached summary.
                        coinData.setPsdLimitAmount(Long.parseLong(bean.data.password_limit_amount));
                        coinData.setMaxPoint(Long.parseLong(bean.data.max_usable_point));
                    } catch (Exception e) {
                        coinData = null;
                        MyLog.error(VipCoinManager.class, "error", e);
                        e.printStackTrace();
                    }
                }
                // The caller is notified whether or not parsing worked and gets the same response
                // object; when parsing succeeds its data is the very object cached in coinData.
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                // A failed request drops any earlier summary, so the getters fall back to 0.
                coinData = null;
                if (callback != null) {
                    callback.onFailed(status);
                }
            }
        });
    }

    /**
     * 智币汇总
     */
    public void getCoinSummary(VipCoinTotalParam param, final VipAPICallback callback) {
        final String url = HostRouterManager.getInstance().getRestUrlPrefix(URL_VIP_COIN_TOTAL);
        // The coin total response is passed through unchanged and nothing is cached.
        ManagerUtil.get(url, param, VipCoinTotalResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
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

    /**
     * 智币明细
     */
    public void getCoinDetailList(VipCoinListParam param, final VipAPICallback callback) {
        final String url = HostRouterManager.getInstance().getRestUrlPrefix(URL_VIP_COIN_DETAL);
        // Same pass-through pattern as getCoinSummary, with VipCoinListResult as the expected
        // result type.
        ManagerUtil.get(url, param, VipCoinListResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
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

    /**
     * 兑换智币
     */
    public void exchangeCoin(ExchangeCoinParam param, final VipAPICallback callback) {
        final String url = HostRouterManager.getInstance().getRestUrlPrefix(URL_VIP_COIN_EXCHANGE);
        // Sent with ManagerUtil.get and ExchangeCoinResult as result type; the response is only
        // forwarded.
        ManagerUtil.get(url, param, ExchangeCoinResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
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
}
