/*
 * Opens the pay-type selection and repay screens and loads the list of available pay types,
 * through a lazily created singleton. Every path carries an OrderModelForPay. The jump methods put
 * it into the intent under PayResultActivity.PAY_TYPE_PARAM. Both getDefaultPayType overloads
 * build or take one and pass it to getPayTypeList, which copies its fields into a GetPayTypeParam
 * and hands that to PayTypeManager.
 */
package com.synerel.hd.payment.controller;

import android.content.Context;
import android.content.Intent;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.pay.OrderModelForPay;
import com.synerel.hd.pay.PayResultActivity;
import com.synerel.hd.pay.PayTypeSelectActivity;
import com.synerel.hd.pay.RepayOrderSelectActivity;
import com.synerel.hd.payment.manager.PayTypeManager;
import com.synerel.hd.payment.model.entity.PaymentModel;
import com.synerel.hd.payment.model.request.GetPayTypeParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * 支付方式控制器
 */
public class PayTypeController {
    private static PayTypeController instance = null;

    private PayTypeController() {

    }

    public static PayTypeController getInstance() {
        if (instance == null) {
            instance = new PayTypeController();
        }
        return instance;
    }

    /**
     * 跳转到重新支付界面
     *
     * @param context
     * @param orderModelForPay
     */
    public void jumpToRePaySelectActivity(Context context, OrderModelForPay orderModelForPay) {
        Intent intent = new Intent(context, RepayOrderSelectActivity.class);
        // This sets repay_flag on the caller's own object, so the model keeps the value 2
        // afterwards. A later getPayTypeList call with the same model sends repay_flag 2.
        orderModelForPay.repay_flag = 2;
        intent.putExtra(PayResultActivity.PAY_TYPE_PARAM, orderModelForPay);
        context.startActivity(intent);
    }

    /**
     * 跳转到选择支付方式的界面
     *
     * @param activity
     * @param payModel
     * @param abroad_flag
     * @param money
     * @param suppliers
     * @param areaId
     * @param addressId
     * @param use_online_coupon
     * @param order_info
     * @param hasPayType
     */
    public void jumpToPayTypeSelectActivity(BaseActivity activity, PaymentModel payModel, int abroad_flag, String money, String suppliers, String areaId, String addressId, String use_online_coupon, String order_info, boolean hasPayType) {
        // Uses the same constructor as the first getDefaultPayType overload, so the selection
        // screen and the default lookup see one set of checkout values.
        OrderModelForPay param = new OrderModelForPay(payModel, abroad_flag, money, suppliers, areaId, addressId, use_online_coupon, order_info);
        Intent intent = new Intent(activity, PayTypeSelectActivity.class);
        intent.putExtra(PayResultActivity.PAY_TYPE_PARAM, param);
        intent.putExtra("hasPayType", hasPayType);
        // Request code 0 means the choice comes back through the calling activity's
        // onActivityResult.
        activity.startActivityForResult(intent, 0);
    }

    /**
     * 获取默认的支付方式
     *
     * @param callback
     */
    public void getDefaultPayType(PaymentModel payModel, int abroad_flag, String money, String suppliers, String areaId, String addressId, String use_online_coupon, String order_info, final VipAPICallback callback) {
        // Builds the model from the checkout values and then delegates. The wrapper callback
        // relays success and failure unchanged and tolerates a null callback.
        OrderModelForPay param = new OrderModelForPay(payModel, abroad_flag, money, suppliers, areaId, addressId, use_online_coupon, order_info);
        getInstance().getPayTypeList(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                if (callback != null) {
                    callback.onSuccess(obj);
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
     * 获取默认支付方式
     *
     * @param param
     * @param callback
     */
    public void getDefaultPayType(OrderModelForPay param, final VipAPICallback callback) {
        // Same relay as the overload above, but it takes a ready model. A null param reaches the
        // null branch of getPayTypeList.
        getInstance().getPayTypeList(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                if (callback != null) {
                    callback.onSuccess(obj);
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

    public void getPayTypeList(OrderModelForPay bean, VipAPICallback callback) {
        // With a null model, a toast is shown and onFailed(null) is called at once, before any
        // request. Callbacks must therefore accept a null AjaxStatus.
        if (bean == null) {
            ToastUtil.show("\u53c2\u6570\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5");
            if (callback != null) {
                callback.onFailed(null);
            }
        } else {
            GetPayTypeParam param = new GetPayTypeParam();
            param.abroad_flag = bean.abroad_flag;
            param.address_id = bean.addressId;
            param.area_id = bean.areaId;
            param.money = bean.money;
            param.mobile_number = bean.mobile_num;
            // The page id is the settle-accounts prefix plus the application's current time, as in
            // PayOrderController.
            param.page_id = "page_settleaccounts_" + VipHDApplication.getInstance().getExactlyCurrentTime();
            param.repay_flag = bean.repay_flag;
            param.suppliers = bean.suppliers;
            // system_type and ver are fixed for every request; only the order values vary.
            param.system_type = "android";
            param.use_online_coupon = bean.use_online_coupon;
            param.ver = "2.0";
            PayTypeManager.getInstance().getPayTypeList(param, callback);
        }
    }
}
