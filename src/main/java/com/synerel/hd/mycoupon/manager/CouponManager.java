/*
 * Sends coupon-related requests to the server and hands each reply back to the caller's callback.
 * Each method builds a URL through HostRouterManager, using either the request's service field or
 * a fixed REST path. It then sends the request with ManagerUtil.get (or post in
 * requestBindCoupon), naming the class the reply is parsed into. Every wrapper callback runs the
 * base handler first and then forwards the result unchanged. One lazily created instance holds
 * shared state: the total coupon count cached by getCouponCount and the caller-set selectedCoupon.
 */
package com.synerel.hd.mycoupon.manager;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.hd.mycoupon.model.entity.BaseCoupon;
import com.synerel.hd.mycoupon.model.request.AddCardParam;
import com.synerel.hd.mycoupon.model.request.AddTicketParam;
import com.synerel.hd.mycoupon.model.request.BindCouponParam;
import com.synerel.hd.mycoupon.model.request.CashCouponParam;
import com.synerel.hd.mycoupon.model.request.CouponBindParam;
import com.synerel.hd.mycoupon.model.request.CouponCountParam;
import com.synerel.hd.mycoupon.model.request.CouponIntegrateParam;
import com.synerel.hd.mycoupon.model.request.GetCartCouponV1Param;
import com.synerel.hd.mycoupon.model.request.GetUsableCouponParam;
import com.synerel.hd.mycoupon.model.request.HiTaoCouponParam;
import com.synerel.hd.mycoupon.model.response.AddGiftResult;
import com.synerel.hd.mycoupon.model.response.AddTicketResult;
import com.synerel.hd.mycoupon.model.response.BindCouponResult;
import com.synerel.hd.mycoupon.model.response.CouponBindResult;
import com.synerel.hd.mycoupon.model.response.CouponCouontResult;
import com.synerel.hd.mycoupon.model.response.CouponIntegrateResponse;
import com.synerel.hd.mycoupon.model.response.CouponUsableListResult;
import com.synerel.hd.mycoupon.model.response.GetCartCouponV1Result;
import com.synerel.hd.mycoupon.model.response.HiTaoCouponResult;
import com.synerel.sdk.api.VipAPICallback;

public class CouponManager {
    /**
     * Created on the first getInstance call and reused afterwards, so totalCouponCount and
     * selectedCoupon are shared by all callers.
     */
    private static CouponManager instance = null;

    /**
     * Path appended to the REST prefix by getHiTaoCoupon, unlike the service-based methods.
     */
    public final String URL_HITAO_COUPON = "/order/get_coupons/v1";
    /**
     * Stays 0 until a getCouponCount reply with code 1 arrives, then keeps the last good total
     * even if later calls fail.
     */
    private int totalCouponCount = 0;
    // 当前选中的优惠券
    public BaseCoupon selectedCoupon = null;

    private CouponManager() {
    }

    public int getTotalCouponCount() {
        return totalCouponCount;
    }

    public static CouponManager getInstance() {
        if (instance == null) {
            instance = new CouponManager();
        }
        return instance;
    }

    /**
     * Fetches the coupon total, caches it in totalCouponCount and passes the parsed reply on;
     * callback must be non-null because it is called without a check.
     */
    public void getCouponCount(CouponCountParam request, final VipAPICallback callback) {
        String url = HostRouterManager.getInstance().getApiUrlPrefix(request.service);
        ManagerUtil.get(url, request, CouponCouontResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                CouponCouontResult result = (CouponCouontResult) response;
                // Only code 1 updates the cache; for example, a reply with code 0 leaves the
                // previous total in place but is still passed to the caller's onSuccess.
                if (result.getCode() == 1) {
                    totalCouponCount = result.getData().getTotal();
                }
                // The caller gets the whole parsed reply, so it must inspect the code itself to
                // tell a server-side rejection from success.
                callback.onSuccess(response);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * Pure pass-through of the parsed AddTicketResult; callback must be non-null here.
     */
    public void addNewCouponTicket(AddTicketParam request, final VipAPICallback callback) {
        String url = HostRouterManager.getInstance().getApiUrlPrefix(request.service);
        ManagerUtil.get(url, request, AddTicketResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                callback.onSuccess(response);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * Same pattern as addNewCouponTicket, parsing into AddGiftResult; callback must be non-null.
     */
    public void addNewGiftCard(AddCardParam request, final VipAPICallback callback) {
        String url = HostRouterManager.getInstance().getApiUrlPrefix(request.service);
        ManagerUtil.get(url, request, AddGiftResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                callback.onSuccess(response);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * Asks for String.class, so the caller receives the raw response body and must parse it
     * itself.
     */
    public void getCashCoupon(CashCouponParam request, final VipAPICallback callback) {
        String url = HostRouterManager.getInstance().getApiUrlPrefix(request.service);
        ManagerUtil.get(url, request, String.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                // A null callback is allowed from here on: the request still runs and its result
                // is just dropped.
                if (callback != null) {
                    callback.onSuccess(response);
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
     * Result arrives as a CouponUsableListResult; the URL comes from request.service like
     * getCouponCount.
     */
    public void getUsableCoupon(GetUsableCouponParam request, final VipAPICallback callback) {
        String url = HostRouterManager.getInstance().getApiUrlPrefix(request.service);
        ManagerUtil.get(url, request, CouponUsableListResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                if (callback != null) {
                    callback.onSuccess(response);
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
     * Uses a fixed REST path, so the request's own fields only supply parameters, not the
     * endpoint.
     */
    public void getCartCouponV1(GetCartCouponV1Param request, final VipAPICallback callback) {
        String url = HostRouterManager.getInstance().getRestUrlPrefix("/cart/get_usable_coupons/v1");
        ManagerUtil.get(url, request, GetCartCouponV1Result.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                if (callback != null) {
                    callback.onSuccess(response);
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

    public void getHiTaoCoupon(HiTaoCouponParam request, final VipAPICallback callback) {
        String url = HostRouterManager.getInstance().getRestUrlPrefix(URL_HITAO_COUPON);
        ManagerUtil.get(url, request, HiTaoCouponResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                if (callback != null) {
                    callback.onSuccess(response);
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
     * Fixed REST path; the reply is parsed into CouponIntegrateResponse and forwarded as is.
     */
    public void getIntegrateCoupon(CouponIntegrateParam request, final VipAPICallback callback) {
        String url = HostRouterManager.getInstance().getRestUrlPrefix("/user/coupon/available/list");
        ManagerUtil.get(url, request, CouponIntegrateResponse.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                if (callback != null) {
                    callback.onSuccess(response);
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
     * Despite the bind-style name of its parameter, this sends a GET to the service-based URL;
     * compare requestBindCoupon, which POSTs.
     */
    public void claimCoupon(CouponBindParam request, final VipAPICallback callback) {
        String url = HostRouterManager.getInstance().getApiUrlPrefix(request.service);
        ManagerUtil.get(url, request, CouponBindResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                if (callback != null) {
                    callback.onSuccess(response);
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
     * Sends a POST and, alone among these methods, forwards network errors to the caller. In the
     * other methods onNetWorkError is not overridden, so this code never passes those errors to
     * the caller's callback.
     */
    public void requestBindCoupon(BindCouponParam request, final VipAPICallback vipAPICallback) {
        String url = HostRouterManager.getInstance().getRestUrlPrefix("/user/coupon/bind");

        ManagerUtil.post(url, request, BindCouponResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                if (vipAPICallback != null) {
                    vipAPICallback.onSuccess(response);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                if (vipAPICallback != null) {
                    vipAPICallback.onFailed(status);
                }
            }

            // Without this override, a network error would reach only the base handler and the
            // caller would never hear about it.
            @Override
            public void onNetWorkError(AjaxStatus status) {
                super.onNetWorkError(status);
                if (vipAPICallback != null) {
                    vipAPICallback.onNetWorkError(status);
                }
            }
        });
    }
}
