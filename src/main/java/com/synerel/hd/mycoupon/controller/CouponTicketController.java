/*
 * A shared controller that loads the coupon ticket list. It builds a CouponTicketParam tagged with
 * a time-based page id and passes it with the caller's callback to CouponTicketManager.
 */
package com.synerel.hd.mycoupon.controller;

import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.mycoupon.manager.CouponTicketManager;
import com.synerel.hd.mycoupon.model.request.CouponTicketParam;
import com.synerel.sdk.api.VipAPICallback;

/**
 * CouponTicketController.java
 * 优惠券列表Controller
 */
public class CouponTicketController {
    private static CouponTicketController instance = null;

    private CouponTicketController() {

    }

    /**
     * Creates the single instance on the first call and reuses it afterwards.
     */
    public static CouponTicketController getInstance() {
        if (instance == null) {
            instance = new CouponTicketController();
        }
        return instance;
    }

    public void getCouponTicket(VipAPICallback callback) {
        CouponTicketParam param = new CouponTicketParam();
        // The page id joins its fixed prefix with the application's current time.
        param.page_id = "page_te_user_order_" + VipHDApplication.getInstance().getExactlyCurrentTime();

        CouponTicketManager.getInstance().getCouponTicket(param, callback);
    }
}
