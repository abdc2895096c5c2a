/*
 * Presents a screen of buttons, each opening one payment screen or dialog, or making one
 * controller call, with fixed arguments. All wiring happens in initView, while initListener and
 * initData stay empty. The only per-instance state is the success flag, which alternates what the
 * pay-result button shows. Two VipAPICallback fields report a failed request's status code and
 * redirect through the log and a toast.
 */
package com.synerel.hd.pay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.mycoupon.ui.CouponSelectActivity;
import com.synerel.hd.mycoupon.ui.HiTaoCouponActivity;
import com.synerel.hd.pay.OrderModelForPay;
import com.synerel.hd.pay.PayResultActivity;
import com.synerel.hd.pay.PayTypeSelectActivity;
import com.synerel.hd.payment.controller.PayOrderController;
import com.synerel.hd.payment.controller.PayTypeController;
import com.synerel.hd.payment.model.interfaces.PayPassprotCallback;
import com.synerel.hd.payment.model.interfaces.QuickPayListener;
import com.synerel.hd.payment.model.response.AlipayResult;
import com.synerel.hd.payment.ui.QuickCreditInfoTypeInDialog;
import com.synerel.hd.payment.ui.QuickDebitInfoTypeInDialog;
import com.synerel.hd.payment.ui.QuickPaySmsTypeInDialog;
import com.synerel.hd.session.ui.view.dialog.SetLoginPwdDialog;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.customui.activity.BaseActivity;

public class PayTestActivity extends BaseActivity {

    /**
     * Starts false, so the first pay-result click shows PAY_FAILURE, the second PAY_SUCCESS, and
     * so on alternately.
     */
    boolean success = false;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_paytest_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        findViewById(R.id.free_login).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener only toasts "setted" once the dialog reports onSetted.
                SetLoginPwdDialog.show(PayTestActivity.this, new SetLoginPwdDialog.LoginPwdSetListener() {

                    @Override
                    public void onSetted() {
                        ToastUtil.show("setted");
                    }
                });
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.hitao_coupon).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opened with no extras, like the bank list, quick bank list and coupon buttons
                // below.
                Intent intent = new Intent(PayTestActivity.this,
                        HiTaoCouponActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.bind_quick_debit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An OrderModelForPay with no fields set is passed. Every QuickPayListener method
                // is empty, so resend, pay, card-entry and cancel events from the dialog have no
                // effect here.
                OrderModelForPay param = new OrderModelForPay();
                QuickDebitInfoTypeInDialog pop = new QuickDebitInfoTypeInDialog(
                        PayTestActivity.this, param, new QuickPayListener() {

                            @Override
                            public void onResendSms(Object sign) {

                            }

                            @Override
                            public void onDoPayMoney(Object param) {

                            }

                            @Override
                            public void onCardInfoTypeIn(Object param) {

                            }

                            @Override
                            public void onCancel(Object obj) {

                            }
                        });
                pop.show();
            }
        });

        findViewById(R.id.bind_quick_credit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same setup as the debit button, but opens the credit-card entry dialog.
                OrderModelForPay param = new OrderModelForPay();
                QuickCreditInfoTypeInDialog pop = new QuickCreditInfoTypeInDialog(
                        PayTestActivity.this, param, new QuickPayListener() {

                            @Override
                            public void onResendSms(Object sign) {

                            }

                            @Override
                            public void onDoPayMoney(Object param) {

                            }

                            @Override
                            public void onCardInfoTypeIn(Object param) {

                            }

                            @Override
                            public void onCancel(Object obj) {

                            }
                        });
                pop.show();
            }
        });

        findViewById(R.id.bind_quick_sms).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The SMS dialog takes no order model, only the activity and a listener whose
                // callbacks are all empty.
                QuickPaySmsTypeInDialog pop = new QuickPaySmsTypeInDialog(
                        PayTestActivity.this, new QuickPayListener() {

                            @Override
                            public void onResendSms(Object sign) {

                            }

                            @Override
                            public void onDoPayMoney(Object param) {

                            }

                            @Override
                            public void onCardInfoTypeIn(Object param) {

                            }

                            @Override
                            public void onCancel(Object obj) {

                            }
                        });
                pop.show();
            }
        });

        findViewById(R.id.pay_type_list).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // All fields are strings, money included, written with six decimal places. The
                // same values are repeated in the repay handler below, so change both together.
                OrderModelForPay bean = new OrderModelForPay();
                bean.suppliers = "0";
                bean.addressId = "64058593";
                bean.areaId = "931101107999";
                bean.money = "140.000000";
                bean.mobile_num = "";
                bean.use_online_coupon = "0";

                Intent intent = new Intent(PayTestActivity.this,
                        PayTypeSelectActivity.class);
                // putExtra with this object compiles only if OrderModelForPay is Serializable or
                // Parcelable.
                intent.putExtra("OrderModelForPay", bean);
                startActivity(intent);

            }
        });

        findViewById(R.id.repay_type_list).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OrderModelForPay bean = new OrderModelForPay();
                bean.suppliers = "0";
                bean.addressId = "64058593";
                bean.areaId = "931101107999";
                bean.money = "140.000000";
                bean.mobile_num = "";
                bean.use_online_coupon = "0";
                // Unlike the pay_type_list button, no Intent is built here. The activity and model
                // go to PayTypeController, which starts the repay selection screen.
                PayTypeController.getInstance().jumpToRePaySelectActivity(
                        PayTestActivity.this, bean);

            }
        });

        findViewById(R.id.bank_list).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // QuickBankSelectActivity needs no extras; it requests its own card list in
                // initData.
                Intent intent = new Intent(PayTestActivity.this,
                        QuickBankSourceListActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.quick_bank_list).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayTestActivity.this,
                        QuickBankSelectActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.pay_result_list).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The branches differ only in the pay_result extra given to PayResultActivity.
                if (success) {
                    Intent in = new Intent(PayTestActivity.this, PayResultActivity.class);
                    in.putExtra("pay_result", PayResultActivity.PAY_SUCCESS);
                    startActivity(in);
                } else {
                    Intent in = new Intent(PayTestActivity.this, PayResultActivity.class);
                    in.putExtra("pay_result", PayResultActivity.PAY_FAILURE);
                    startActivity(in);
                }
                // Flipped after the activity is started, so the next click shows the opposite
                // result.
                success = !success;

            }
        });

        findViewById(R.id.coupon_list).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayTestActivity.this,
                        CouponSelectActivity.class);
                startActivity(intent);

            }
        });

        findViewById(R.id.order_pay_bank).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the payment web view for one fixed order id with "android_pad". The four
                // order_pay_* buttons share the first arguments. They differ only in the fifth and
                // sixth strings: here "-2" with a bank code, and in the others a number with an
                // empty code.
                PayOrderController.getInstance()
                        .jumpToPayWebViewActivity(
                                PayTestActivity.this,
                                null,
                                "15061025031825",
                                "android_pad",
                                "-2", "DEBITCARD_CMB", "");
            }
        });

        findViewById(R.id.order_pay_wx_qr).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same call as the bank button, with "154" and no bank code.
                PayOrderController.getInstance().jumpToPayWebViewActivity(PayTestActivity.this,
                        null, "15061025031825",
                        "android_pad", "154", "", "");
            }
        });

        findViewById(R.id.order_pay_alipay_qr).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same call with "122" and no bank code.
                PayOrderController.getInstance().jumpToPayWebViewActivity(PayTestActivity.this,
                        null, "15061025031825",
                        "android_pad", "122", "", "");
            }
        });

        findViewById(R.id.order_pay_alipay_sdk).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same call with "50" and no bank code.
                PayOrderController.getInstance().jumpToPayWebViewActivity(PayTestActivity.this,
                        null, "15061025031825",
                        "android_pad", "50", "", "");
            }
        });
        
        findViewById(R.id.wallet_pay).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog hands back the password string, which is shown in a toast and written
                // to the debug log.
                PayOrderController.getInstance().showPasswordByWalletDialog(PayTestActivity.this, new PayPassprotCallback() {
                    @Override
                    public void callback(String encryptionPassword) {
                        ToastUtil.show(encryptionPassword);
                        VSLog.debug(encryptionPassword);
                    }
                });
            }
        });
    }

    /**
     * onSuccess only branches on the result type after the base call.
     */
    VipAPICallback alipayQRcallback = new VipAPICallback() {

        @Override
        public void onSuccess(Object result) {
            super.onSuccess(result);
            if(result instanceof String){
                
            } 
            else if(result instanceof AlipayResult){
                
            } else {
                
            }
        }

        @Override
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);

            // On failure the AjaxStatus code is logged. The redirect URL is both logged and shown
            // as a toast.
            int code = status.getCode();

            VSLog.info("code: " + code);

            String url = status.getRedirect();

            VSLog.info(url);
            ToastUtil.show(url);
        }

    };

    /**
     * Failure handling matches alipayQRcallback; onSuccess only defers to the base class.
     */
    VipAPICallback alipayConfigcallback = new VipAPICallback() {

        @Override
        public void onSuccess(Object result) {
            super.onSuccess(result);
        }

        @Override
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);

            int code = status.getCode();

            VSLog.info("code: " + code);

            String url = status.getRedirect();

            VSLog.info(url);
            ToastUtil.show(url);
        }

    };

    /**
     * Empty: every click listener is attached in initView.
     */
    @Override
    protected void initListener() {

    }

    /**
     * Empty: no data is loaded up front, and each button builds its own arguments when clicked.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
    }

}
