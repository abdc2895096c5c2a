/*
 * Builds a request parameter object for each VIP coin call and hands it, with the caller's
 * callback, to the matching VipCoinManager method, so results arrive only through that callback.
 * The controller keeps no state of its own besides its lazily created single instance.
 */
package com.synerel.hd.vipcoin.controller;

import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.vipcoin.manager.VipCoinManager;
import com.synerel.hd.vipcoin.model.ExchangeCoinParam;
import com.synerel.hd.vipcoin.model.PayCoinParam;
import com.synerel.hd.vipcoin.model.VipCoinListParam;
import com.synerel.hd.vipcoin.model.VipCoinTotalParam;
import com.synerel.sdk.api.VipAPICallback;

public class VipCoinController {
    private static VipCoinController instance = null;

    private VipCoinController() {
    }

    public static VipCoinController getInstance() {
        if (instance == null) {
            instance = new VipCoinController();
        }
        return instance;
    }

    /**
     * 智币汇总
     */
    public void getPayCoinSummary(String order_info, VipAPICallback callback) {
        PayCoinParam param = new PayCoinParam();
        param.order_info = order_info;
        // page_id joins a page prefix with the value returned by getExactlyCurrentTime, so each
        // call builds a fresh id.
        param.page_id = "page_te_select_paytype_" + VipHDApplication.getInstance().getExactlyCurrentTime();
        VipCoinManager.getInstance().getPayCoinSummary(param, callback);
    }

    /**
     * 智币汇总
     */
    public void getCoinSummary(VipAPICallback callback) {
        VipCoinTotalParam param = new VipCoinTotalParam();
        param.page_id = "page_te_user_order_" + VipHDApplication.getInstance().getExactlyCurrentTime();
        VipCoinManager.getInstance().getCoinSummary(param, callback);
    }

    /**
     * 智币明细
     */
    public void getCoinDetalList(int page_no, int page_size, VipAPICallback callback) {
        VipCoinListParam param = new VipCoinListParam();
        param.type = "2"; // 智币列表
        // Page numbers are sent as strings: page_no 3 and page_size 20 become "3" and "20".
        param.page = "" + page_no;
        param.page_size = "" + page_size;
        param.page_id = "page_te_user_order_" + VipHDApplication.getInstance().getExactlyCurrentTime();
        VipCoinManager.getInstance().getCoinDetailList(param, callback);
    }

    /**
     * 兑换智币
     */
    public void exchangeCoin(String channel, VipAPICallback callback) {
        ExchangeCoinParam param = new ExchangeCoinParam();
        param.channel = channel;
        // Unlike the other three calls, no page_id is set here.
        VipCoinManager.getInstance().exchangeCoin(param, callback);
    }
}
