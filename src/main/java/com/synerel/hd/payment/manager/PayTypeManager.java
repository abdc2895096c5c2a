/*
 * Fetches the list of payment methods and the recommended default from a fixed REST path. It
 * caches the response, its data part, a copy of the payment list and the default item on a single
 * instance that is created lazily. The success handler in getPayTypeList fills the list and the
 * default only when the code is "1" and data is present, then passes the response on.
 * getDefaultPaymentModel later turns the cached default into a PaymentModel, and adds a bank
 * channel when payId is -5. Callers should run getPayTypeList before reading any cached value.
 */
package com.synerel.hd.payment.manager;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.hd.payment.model.entity.PaymentModel;
import com.synerel.hd.payment.model.request.GetPayTypeParam;
import com.synerel.hd.payment.model.response.PayChannelResult;
import com.synerel.hd.payment.model.response.PayListResult;
import com.synerel.sdk.api.VipAPICallback;

import java.util.ArrayList;

/**
 * 支付方式管理类，
 * 获取支付方式列表、默认支付方式，并缓存列表中的数据
 *
 */
public class PayTypeManager {
    private static PayTypeManager instance = null;

    /**
     * getPayTypeList()接口返回的bean对象
     */
    private PayListResult payListResult = null;

    /**
     * payListResult的data部分
     */
    private PayListResult.PayListData payListContent = null;

    /**
     * 接口返回的支付方式列表
     */
    private ArrayList<PayListResult.PayItem> payments = new ArrayList<PayListResult.PayItem>();

    /**
     * 接口返回的默认支付方式
     */
    private PayListResult.PayItem defaultPayItem = null;

    private PayTypeManager() {

    }

    /**
     * 获取PayTypeManager实例
     */
    public static PayTypeManager getInstance() {
        if (instance == null) {
            instance = new PayTypeManager();
        }
        return instance;
    }

    /**
     * 获取支付方式列表
     *
     * @param getPayTypeParam
     * @param callback
     */
    public void getPayTypeList(final GetPayTypeParam getPayTypeParam, final VipAPICallback callback) {

        String url = HostRouterManager.getInstance().getRestUrlPrefix("/paymentway/get_payment_and_reco");

        ManagerUtil.get(url, getPayTypeParam, PayListResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                if (object instanceof PayListResult) {
                    // Stored even when the code is not "1", so getPayListResult returns the latest
                    // parsed response whatever its code.
                    payListResult = (PayListResult) object;

                    if (payListResult == null) {
                        onFailed(null);
                        return;
                    }
                    // A code other than "1" keeps the previous list and default but is still
                    // reported as success, so the caller must check the code itself.
                    if (!"1".equals(payListResult.getCode())) {

                        if (callback != null) {
                            callback.onSuccess(object);
                        }
                        return;
                    }
                    payListContent = payListResult.getData();
                    // Cleared before the data check, so a code-"1" response without data leaves
                    // payments empty while defaultPayItem keeps its old value.
                    payments.clear();

                    if (payListContent == null) {
                        if (callback != null) {
                            callback.onSuccess(object);
                        }
                        return;
                    }
                    // addAll copies the elements into this manager's own list, so later changes to
                    // the response's list are not seen here.
                    payments.addAll(payListContent.getPayments());
                    defaultPayItem = payListContent.getDefaultPayment();
                }

                // Also reached when object is not a PayListResult; in that case nothing is cached
                // before the response is passed on.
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
     * 获取getPayTypeList接口的返回对象
     */
    public PayListResult getPayListResult() {
        return payListResult;
    }

    /**
     * 获取已缓存的默认支付方式
     *
     * @return 默认支付方式对象
     */
    public PaymentModel getDefaultPaymentModel() {
        // Stays null when no default has been cached, so callers must handle a null result.
        PaymentModel paymentModel = null;
        if (defaultPayItem != null) {
            paymentModel = new PaymentModel();
            paymentModel.setPayItem(defaultPayItem);

            // payId为-5时，用默认支付方式中的银行卡信息构造支付渠道
            if (defaultPayItem.getPayId() == -5) {
                PayChannelResult bank = new PayChannelResult();
                bank.setBank_name(defaultPayItem.getBankName());
                bank.setBank_id(defaultPayItem.getBankId());
                bank.setCard(defaultPayItem.getAfterFourCard());
                bank.setCardId(defaultPayItem.getCardId());
                bank.setPmsPayId(defaultPayItem.getSecondPayId());
                bank.setPay_type(defaultPayItem.getSecondPayType());
                // For example, cardType "2" gives "credit", while "1", null or any other value
                // gives "debit".
                bank.setCard_type("2".equals(defaultPayItem.getCardType()) ? "credit" : "debit");
                paymentModel.setPayChannelResult(bank);
            }
        }
        return paymentModel;
    }
}
