/*
 * A shared controller that loads the gift card list. It builds a GiftCardParam with a time-stamped
 * page id and hands it, with the caller's callback, to GiftCardManager.
 */
package com.synerel.hd.mycoupon.controller;

import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.mycoupon.manager.GiftCardManager;
import com.synerel.hd.mycoupon.model.request.GiftCardParam;
import com.synerel.sdk.api.VipAPICallback;

/**
 * GiftCardController.java
 * 礼品卡列表Controller
 */
public class GiftCardController {
    private static GiftCardController instance = null;

    private GiftCardController() {

    }

    /**
     * Creates the single instance on the first call and reuses it afterwards.
     */
    public static GiftCardController getInstance() {
        if (instance == null) {
            instance = new GiftCardController();
        }
        return instance;
    }

    public void getGiftCardList(VipAPICallback callback) {
        GiftCardParam param = new GiftCardParam();
        // The page id reuses the same prefix as the coupon count request.
        param.page_id = "page_te_user_coupon_" + VipHDApplication.getInstance().getExactlyCurrentTime();

        GiftCardManager.getInstance().getGiftCardList(param, callback);
    }
}
