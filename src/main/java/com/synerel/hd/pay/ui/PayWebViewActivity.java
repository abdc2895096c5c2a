/*
 * Runs one payment for the order in the intent and picks the path by the pay id in
 * OrderModelForPay. The paths are card quick pay driven by dialogs, the Alipay SDK, the WeChat
 * SDK, or, in any other case, loading an H5 URL with headers into the WebView. The SDK and
 * quick-pay paths end in gotoPayResultPage, which stores isSuccess. setResultAndFinish then closes
 * the dialogs, opens the success or failure page through PayOrderController and finishes; the H5
 * path calls it directly on a redirect to one of two result hosts. Quick pay goes getPayCode, then
 * getPaySms, then the SMS dialog, then doPayMoney, and server replies are kept in quickPayModel
 * for the getters to read. finish is overridden so that leaving without success first asks the
 * user to confirm.
 */
package com.synerel.hd.pay.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.alipay.sdk.app.PayTask;
import com.androidquery.callback.AjaxStatus;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.NetworkHelper;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.service.BDLbsService;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.pay.OrderModelForPay;
import com.synerel.hd.pay.PayResultActivity;
import com.synerel.hd.pay.alipay.AlipayUtils;
import com.synerel.hd.pay.alipay.Result;
import com.synerel.hd.pay.wxpay.WXRespResult;
import com.synerel.hd.pay.wxpay.WXResult;
import com.synerel.hd.payment.common.PaymentUtils;
import com.synerel.hd.payment.controller.FastPaymentController;
import com.synerel.hd.payment.controller.PayOrderController;
import com.synerel.hd.payment.model.entity.QuickPayModel;
import com.synerel.hd.payment.model.interfaces.QuickPayListener;
import com.synerel.hd.payment.model.response.AlipayResult;
import com.synerel.hd.payment.model.response.GetOrderPayCodeResult;
import com.synerel.hd.payment.model.response.GetQuickPayDoneResult;
import com.synerel.hd.payment.model.response.GetUserPaySmsResult;
import com.synerel.hd.payment.ui.QuickCreditInfoTypeInDialog;
import com.synerel.hd.payment.ui.QuickDebitInfoTypeInDialog;
import com.synerel.hd.payment.ui.QuickPaySmsTypeInDialog;
import com.synerel.hd.wxapi.WXPayEntryActivity;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.secure.encode.Base64;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpEvent;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * webview和SDK支付流程（H5、支付宝SDK、微信支付SDK、快捷支付）
 */
public class PayWebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used only by the H5 path, but initWebView sets up its clients on every path.
     */
    private WebView mWebView = null;
    private ProgressBar mProgressBar = null;
    private View mExceptionView = null;
    private Button mRefreshBtn = null;
    /**
     * Set by a load or certificate error during the current page, cleared in onPageStarted, and
     * read in onPageFinished to show or hide mExceptionView.
     */
    private boolean isError = false;
    /**
     * Read from the intent in initData. The getters read it inside try blocks, so a null model
     * gives them a null result instead of an exception.
     */
    private OrderModelForPay orderModelForPay = null;

    /**
     * Created in the quick-pay branch of initData or lazily in covertData2QuickPayModel. It holds
     * the pay serial, trade token and card and holder fields that the quick-pay requests send.
     */
    public QuickPayModel quickPayModel = null;
    /**
     * True when the pay channel has no card id. It picks bind-and-pay or not-first pay in
     * doPayMoney, SMS type "0" or "2", and id type "00" or empty.
     */
    private boolean isFirstQuick = false;

    private static final String TAG = PayWebViewActivity.class.getSimpleName();

    private Dialog mBindDialog = null;//绑定银行卡时的dialog
    /**
     * Created once in gotoSmsTypeInDialog and shown again on later SMS resends rather than
     * rebuilt.
     */
    private Dialog mPayDialog = null;//支付弹出的dialog

    /**
     * Set in onCreate so that the onResume directly after creation does nothing; only a later
     * resume reads the WeChat pay result.
     */
    private boolean isFirstCreate = false;

    /**
     * Together with V_PAY_HOST, the two hosts that shouldOverrideUrlLoading treats as the end of
     * the H5 flow.
     */
    private static final String VIPSHOP_PAY_HOST = "m.payhost-a.example";
    private static final String V_PAY_HOST = "m.payhost-b.example";

    /**
     * Written by gotoPayResultPage, by the H5 redirect check and by the C01055 branch of
     * quickPayCallback. finish reads it to decide whether to ask for confirmation, and
     * setResultAndFinish reads it to pick the result page. It starts false, so leaving before any
     * result asks first.
     */
    private boolean isSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the next onResume as the one that belongs to creation.
        isFirstCreate = true;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_pay_webview_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar();
        mWebView = (WebView) findViewById(R.id.web_view);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_horizontal);
        mExceptionView = findViewById(R.id.load_fail);
        mRefreshBtn = (Button) findViewById(R.id.fresh_btn);
        // The refresh button on the load-failure view is handled in onClick, which reloads the
        // WebView.
        mRefreshBtn.setOnClickListener(this);
    }

    private void initTitleBar() {
        VipHDTileBar mTitleBar = (VipHDTileBar) findViewById(R.id.header_id);
        mTitleBar.setTitleText(getResources().getString(R.string.pay_txt));
        mTitleBar.setBagVisible(false);
        // The back arrow calls the overridden finish, so without a success result it shows the
        // confirmation dialog instead of closing at once.
        mTitleBar.setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {
        initWebView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String res = getIntent().getStringExtra("data");//webview H5支付流程URL
        orderModelForPay = (OrderModelForPay) getIntent().getSerializableExtra(PayResultActivity.PAY_TYPE_PARAM);

        // The quick-pay branch also needs a pay channel result. For example, pay id -5 with no
        // channel result fails this test and the 108 and 167 tests, so it falls to the H5 branch.
        if (orderModelForPay != null && orderModelForPay.payModel != null && orderModelForPay.payModel.getPayItem() != null
                && orderModelForPay.payModel.getPayItem().getPayId() == -5
                && orderModelForPay.payModel.getPayChannelResult() != null) {//快捷支付sdk流程

            quickPayModel = new QuickPayModel();
            // An empty card id means no card is bound yet, so card details must be entered before
            // a pay code is asked for.
            if (TextUtils.isEmpty(orderModelForPay.payModel.getPayChannelResult().getCardId())) {//第一次快捷支付，卡id为空
                isFirstQuick = true;
                enterFirstQuickProcess();//第一次快捷支付流程
            } else {
                isFirstQuick = false;
                enterNormalQuickPayProcess();//非第一次快捷支付流程,直接请求Code
            }
        } else if (orderModelForPay != null && orderModelForPay.payModel != null && orderModelForPay.payModel.getPayItem() != null
                && orderModelForPay.payModel.getPayItem().getPayId() == 108) {//支付宝sdk支付流程
            enterAliPaySdkProcess();
        } else if (orderModelForPay != null && orderModelForPay.payModel != null && orderModelForPay.payModel.getPayItem() != null
                && orderModelForPay.payModel.getPayItem().getPayId() == 167) {//微信sdk支付流程
            enterWXPaySdkProcess();
        } else {//webview H5支付流程url
            // The extra headers sent with the H5 URL come from the "header" intent extra, cast
            // unchecked to a HashMap.
            HashMap<String, String> headerMap = (HashMap<String, String>) getIntent().getSerializableExtra("header");
            mWebView.loadUrl(res, headerMap);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstCreate) {//刚创建时onResume不处理
            isFirstCreate = false;
        } else {//其他情况下
            Logs.d(TAG, "onResume");
            // Only the WeChat path acts on a later resume. Any such resume ends the activity:
            // success if WXPayEntryActivity reports success, failure otherwise. wxPay resets that
            // state before opening WeChat.
            if (orderModelForPay != null && orderModelForPay.payModel != null && orderModelForPay.payModel.getPayItem() != null
                    && orderModelForPay.payModel.getPayItem().getPayId() == 167) {
                Logs.d(TAG, "onResume 微信支付");
                if (WXPayEntryActivity.getResultState()) {//成功
                    Logs.d(TAG,"onResume 微信支付 成功");
                    gotoPayResultPage(true);
                } else {//失败
                    Logs.d(TAG,"onResume 微信支付 失败");
                    gotoPayResultPage(false);
                }
            }
        }
    }
////////////////////////////////支付宝支付 手机sdk流程 start//////////////////////////////////////

    private void enterAliPaySdkProcess() {
        Logs.d(TAG, "支付宝sdk支付流程");
        alipay_alipayRequest();
    }

    String mAccessToken = null;

    /**
     * Reads the access token first, because alipay_alipayRequest_Response needs it to build the
     * order string once the config returns. The progress dialog is dismissed in both callbacks.
     */
    private void alipay_alipayRequest() {
        Logs.d(TAG, "alipay_alipayRequest 进入方法体");
        mAccessToken = AlipayUtils.getAlipayAccessToken(this);
        SimpleProgressDialog.show(this);
        AlipayUtils.getAlipayConfig(getOrders(), 108, getPayId(), getServiceType(), getOrder_code(), new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                SimpleProgressDialog.dismiss();
                AlipayResult alipayResult = (AlipayResult) data;
                Logs.d(TAG, "alipay_alipayRequest onSuccess aa: " + alipayResult);
                alipay_alipayRequest_Response(data);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                Logs.w(TAG, "alipay_alipayRequest onFailed 进入支付失败页面");
                SimpleProgressDialog.dismiss();
                gotoPayResultPage(false);
            }
        });
    }

    /**
     * Needs an AlipayResult that passes checkPartnerInfo; a null or other reply goes to the
     * failure page. The order string built from it and the token is passed on to the SDK.
     */
    void alipay_alipayRequest_Response(Object data) {
        Logs.d(TAG, "alipay_alipayRequest_Response 方法体开始");
        if (data != null && data instanceof AlipayResult) {
            AlipayResult alipay = (AlipayResult) data;
            Logs.d(TAG, "alipay_alipayRequest_Response alipay: " + alipay);
            if (!AlipayUtils.checkPartnerInfo(alipay)) {
                Logs.d(TAG, "alipay_resultRequest_response  缺少partner或者seller");
                ToastUtil.show("缺少partner或者seller!");
                gotoPayResultPage(false);
            } else {
                String orderInfo = AlipayUtils.getAlipaySdkOrderInfo(alipay, mAccessToken);
                if (orderInfo != null) {
                    Logs.d(TAG, "alipay_resultRequest_response orderInfo：" + orderInfo);
                    alipay_payRequest(orderInfo);
                }
            }
        } else {
            gotoPayResultPage(false);
        }
    }

    private void alipay_payRequest(final String orderInfo) {
        Logs.d(TAG, "alipay_payRequest 进入方法体");
        if (!TextUtils.isEmpty(orderInfo)) {
            // PayTask.pay blocks until the Alipay flow returns its result string, so it runs on
            // its own thread and the result handling after it runs on that same thread.
            new Thread() {
                public void run() {
                    super.run();
                    PayTask alipay = new PayTask(PayWebViewActivity.this);
                    Logs.d(TAG, "orderInfo -- " + orderInfo);
                    String result = alipay.pay(orderInfo);
                    Logs.d(TAG, "----------->>>>>>> " + result);
                    alipay_payRequest_response(result);
                }
            }.start();
        } else {
            Logs.d(TAG, "alipay_payRequest 失败");
            gotoPayResultPage(false);
        }
    }


    /**
     * Result parses the raw SDK string and only resultStatus "9000" goes on to server checking.
     * Any other status, or a null or empty string, goes to the failure page.
     */
    private void alipay_payRequest_response(String data) {
        Logs.d(TAG, "alipay_payRequest 进入方法体 data: " + data);
        if (data != null && !data.isEmpty()) {
            Result resultObj = new Result(data);
            if (TextUtils.equals(resultObj.resultStatus, "9000")) {
                Logs.d(TAG, "alipay_payRequest_response status 成功");
                alipay_resultRequest(data);
            } else {
                Logs.d(TAG, "alipay_payRequest_response status 失败");
                gotoPayResultPage(false);
            }
        } else {
            Logs.d(TAG, "alipay_payRequest_response 失败");
            gotoPayResultPage(false);
        }
    }


    /**
     * The server, not the SDK status, decides the outcome. The raw result string is Base64-encoded
     * from its default-charset bytes and sent with getAlipayResult. An exception here is only
     * logged.
     */
    private void alipay_resultRequest(String data) {
        Logs.d(TAG, "alipay_resultRequest 进入方法体 data: " + data);
        if (!TextUtils.isEmpty(data)) {
            try {
                String dataEncode = Base64.encode(data.getBytes());
                if (dataEncode != null) {
                    PayOrderController.getInstance().getAlipayResult(dataEncode, new VipAPICallback() {
                        @Override
                        public void onSuccess(Object data) {
                            super.onSuccess(data);
                            Logs.d(TAG, "alipay_resultRequest 成功");
                            alipay_resultRequest_response(data);
                        }

                        @Override
                        public void onFailed(AjaxStatus status) {
                            Logs.w(TAG, "alipay_resultRequest 失败");
                            gotoPayResultPage(false);
                            super.onFailed(status);

                        }
                    });
                }
            } catch (Exception e) {
                MyLog.error(PayWebViewActivity.class, "error", e);
                e.printStackTrace();
            }
        }
    }

    /**
     * The reply's text must parse to the integer 1 to count as success. For example, "1" gives
     * success; "0" gives failure; "ok" fails to parse, result stays -1, and it gives failure. Null
     * data also gives failure.
     */
    private void alipay_resultRequest_response(Object data) {
        Logs.d(TAG, "alipay_resultRequest_response data: " + data);
        if (data != null) {
            int result = -1;
            try {
                result = Integer.valueOf(data.toString());
            } catch (Exception e) {
                MyLog.error(PayWebViewActivity.class, "error", e);
                e.printStackTrace();
            }
            if (result == 1) {
                gotoPayResultPage(true);
                return;
            }
        }
        gotoPayResultPage(false);
    }

////////////////////////////////支付宝支付 SDK流程 end//////////////////////////////////////


////////////////////////////////微信支付 手机sdk流程 start//////////////////////////////////////
    private IWXAPI mWXApi = null;

    /**
     * Fetches the WeChat pay parameters for the order with pay id "167". On a request failure it
     * shows a network-error toast and goes to the failure page.
     */
    private void enterWXPaySdkProcess() {
        Logs.d(TAG, "支付宝sdk支付流程");
        SimpleProgressDialog.show(this);
        PayOrderController.getInstance().getWxConfig(getOrders(), "167", getPayId(), getServiceType(), getOrder_code(), new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                SimpleProgressDialog.dismiss();
                WXResult bean = (WXResult) data;
                wxConfigParse(bean);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                SimpleProgressDialog.dismiss();
                ToastUtil.show(R.string.net_error);
                gotoPayResultPage(false);
            }
        });
    }

    private void wxConfigParse(WXResult wxResult) {
        if (wxResult == null) {
            Logs.d(TAG, "WXConfig数据为null");
            gotoPayResultPage(false);
            return;
        }
        try {
            // Only reply status "1" goes on; any other status goes to the failure page. An
            // exception in the steps below is only logged.
            if (wxResult == null || !"1".equals(wxResult.status)) {
                gotoPayResultPage(false);
            } else {
                WXRespResult wx = wxResult.content;
                // Registers the app id from the reply before use, so that later calls go to that
                // app id.
                mWXApi = WXAPIFactory.createWXAPI(this, wx.appId, true);
                mWXApi.registerApp(wx.appId);

                // Compares the installed WeChat's reported support level with a fixed threshold. A
                // lower value ends in the failure page with a toast.
                boolean isPaySupported = mWXApi.getWXAppSupportAPI() >= 0x22000001;
                if (!isPaySupported) {
                    Logs.d(TAG, "不支持微信支付");
                    ToastUtil.show("暂不支持微信支付");
                    gotoPayResultPage(false);
                } else {
                    PayReq req = new PayReq();
                    req.appId = wx.appId;
                    req.partnerId = wx.partnerId;
                    req.prepayId = wx.prepayId;
                    // Appending "" turns these fields into text, so a null field becomes the
                    // string "null".
                    req.nonceStr = (wx.nonceStr) + "";
                    req.timeStamp = (wx.timeStamp) + "";
                    req.packageValue = wx.packageValue;
                    req.sign = wx.sign;
                    wxPay(req);
                }
            }
        } catch (Exception e) {
            MyLog.error(PayWebViewActivity.class, "error", e);
            e.printStackTrace();
        }
    }


    /**
     * Resets the shared result state before sendReq, so the onResume check reads the outcome of
     * this request rather than an older one. If the request or API is missing, it goes straight to
     * the failure page.
     */
    private void wxPay(PayReq result) {
        Logs.d(TAG, "wxPay 微信支付 pay进入方法体");
        if (result != null && mWXApi != null) {
            Logs.d(TAG, "wxPay 微信支付 pay 参数满足，发起支付请求");
            WXPayEntryActivity.resetResultState();
            mWXApi.sendReq(result);
        } else {
            Logs.d(TAG, "wxPay 微信支付 pay 参数不满足 跳转失败页面");
            SimpleProgressDialog.dismiss();
            gotoPayResultPage(false);
        }
    }

////////////////////////////////微信支付 SDK流程 end//////////////////////////////////////

    /**
     * <br>第一次快捷支付
     */
    private void enterFirstQuickProcess() {
        Logs.d(TAG, "进入第一次快捷支付流程");
        // The debit and credit checks are independent. If neither holds, no dialog is shown; if
        // both hold, mBindDialog ends up pointing at the credit dialog.
        if (orderModelForPay.payModel.getPayChannelResult().isDebit()) {//储蓄卡
            Logs.d(TAG, "绑定储蓄卡并支付");
            mBindDialog = new QuickDebitInfoTypeInDialog(this, orderModelForPay, quickPayListener);
            mBindDialog.show();
        }
        if (orderModelForPay.payModel.getPayChannelResult().isCredit()) {//信用卡
            Logs.d(TAG, "绑定信用卡并支付");
            mBindDialog = new QuickCreditInfoTypeInDialog(this, orderModelForPay, quickPayListener);
            mBindDialog.show();
        }
    }

    /**
     * <br>非第一次快捷支付
     */
    private void enterNormalQuickPayProcess() {
        // With a card already bound, no card details are typed in and the flow starts at the
        // pay-code request.
        Logs.d(TAG, "进入非第一次快捷支付流程");
        getPayCode();
    }

    /**
     * <br>执行支付
     */
    private void doPayMoney() {
        // The progress dialog opened here is dismissed in quickPayCallback. The first-time call
        // sends full card, holder and SMS details to bind and pay in one step. The not-first call
        // sends the bound card id with the fixed security flag, pay password and salt from the
        // getters below.
        SimpleProgressDialog.show(this);
        if (isFirstQuick) {
            Logs.d(TAG, "首次 绑卡 + 支付");
            FastPaymentController.getInstance().getUserSignQpay(getOrders(), getTradeToken(),
                    getPayType(), getPayId(), getPaySn(), getBankId(), getCardName(), getIdNo(),
                    getIdType(), getMobileNo(), getSmsCode(), getValidate(), getCVV2(), getCardNo(),
                    getByrIp(), getByrGPS(), getTradeRoad(), getTradeGPS(), getServiceType(), getOrder_code(), quickPayCallback);
        } else {
            Logs.d(TAG, "非首次 支付 not_first_qpay");
            FastPaymentController.getInstance()
                    .getNotFirstPay(getTradeToken(), getPayType(), getPaySn(), getOrders(), getCardId(),
                            getIsUsreSecrityCtrl(), getPayPass(), getMobileNo(), getSmsCode(), getSalt(),
                            getCVV2(), getStartSafePay(), getByrIp(), getByrGPS(),
                            getTradeRoad(), getTradeGPS(), getServiceType(), getOrder_code(), quickPayCallback);
        }

    }

    /**
     * Shared by both doPayMoney calls. Success needs code 1 and an orderResult entry for this
     * order's sn equal to "success". Code 12000 with bizcode C01055 only shows the message and
     * keeps the activity open. Any other reply, or a null one, goes to the failure page.
     * Afterwards the submit outcome is recorded as a CpEvent, and exceptions there are only
     * logged.
     */
    VipAPICallback quickPayCallback = new VipAPICallback() {
        @Override
        public void onSuccess(Object data) {
            super.onSuccess(data);
            SimpleProgressDialog.dismiss();
            GetQuickPayDoneResult bean = (GetQuickPayDoneResult) data;
            if (bean != null) {
                if (1 == bean.code && bean.data != null && bean.data.orderResult != null
                        && "success".equals(bean.data.orderResult.get(getOrders()))) {
                    gotoPayResultPage(true);
                } else if (bean.code == 12000 && "C01055".equals(bean.bizcode)) {
                    isSuccess = false;
                    ToastUtil.show(bean.msg);
                } else {
                    ToastUtil.show(bean.msg);
                    gotoPayResultPage(false);
                }
            } else {
                ToastUtil.show(R.string.net_error);
                gotoPayResultPage(false);
            }
            try {
                CpEvent event = new CpEvent("active_te_mobile_verifycode_submit");
                CpEvent.start(event);
                CpEvent.status(event, 1 == bean.code);
                if (1 != bean.code) {
                    CpEvent.describe(event, bean.msg);
                }
                CpEvent.end(event);
            } catch (Exception e) {
                MyLog.error(PayWebViewActivity.class, "error", e);
                e.printStackTrace();
            }

        }

        @Override
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);
            SimpleProgressDialog.dismiss();
            gotoPayResultPage(false);
            try {
                CpEvent event = new CpEvent("active_te_mobile_verifycode_submit");
                CpEvent.start(event);
                CpEvent.status(event, false);
                CpEvent.describe(event, status.getMessage());
                CpEvent.end(event);
            } catch (Exception e) {
                MyLog.error(PayWebViewActivity.class, "error", e);
                e.printStackTrace();
            }
        }
    };

    /**
     * <br>快捷支付监听器
     */
    QuickPayListener quickPayListener = new QuickPayListener() {


        /**
         * 卡信息输入完成
         *
         * @param data
         */
        @Override
        public void onCardInfoTypeIn(Object data) {
            Logs.d(TAG, "onGetPaysmsSuccess: " + data.toString());
            getPayCode();
        }

        /**
         * 支付按钮被点击
         *
         * @param data
         */
        @Override
        public void onDoPayMoney(Object data) {
            Logs.d(TAG, "onTypeInDone: " + data.toString());//执行快捷支付
            doPayMoney();
        }

        /**
         * 取消按钮被点击
         *
         * @param data
         */
        @Override
        public void onCancel(Object data) {
            Logs.d(TAG, "onCancel: " + data.toString());
            finish();
        }

        /**
         * 重新发送验证码
         *
         * @param data
         */
        @Override
        public void onResendSms(Object data) {
            getPayCode();
        }
    };

    private void initWebView() {
        // JavaScript is on because the H5 pay pages are loaded in this WebView.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Shows the bar with the current value while loading and hides it at 100.
                if (newProgress < 100) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            //证书校验失败时取消加载并显示错误页
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                isError = true;
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clearing the flag at each page start keeps an error from an earlier page from
                // marking this one as failed.
                isError = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The failure view with the refresh button covers the page only when this load
                // reported an error.
                if (!isError) {
                    mExceptionView.setVisibility(View.GONE);
                } else {
                    mExceptionView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                isError = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logs.d(TAG, "shouldOverrideUrlLoading: " + url);
                try {
                    URL aURL = new URL(url);
                    Logs.d(TAG, "getHost      : " + aURL.getHost());
                    if (VIPSHOP_PAY_HOST.equals(aURL.getHost()) || V_PAY_HOST.equals(aURL.getHost())) {
                        String status = PaymentUtils.URLRequest(url).get("pay_result");
                        Logs.d(TAG, "pay_result: " + status);
                        isSuccess = false;
                        if (null != status) {
                            if ("1".equals(status)) {
                                isSuccess = true;
                            }
                        }
                        setResultAndFinish();
                    }
                } catch (MalformedURLException e) {
                    MyLog.error(PayWebViewActivity.class, "error", e);
                    e.printStackTrace();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing so that none outlives the activity's window.
        if (mBindDialog != null) {
            mBindDialog.dismiss();
        }
        if (mPayDialog != null) {
            mPayDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        // Without success the activity stays open and asks "确定放弃支付？". Only the right button goes
        // on, to the failure page, through gotoPayResultPage. setResultAndFinish calls
        // super.finish directly, so closing after a result skips this dialog.
        if (isSuccess) {
            super.finish();
        } else {
            DialogViewer dialogViewer = new DialogViewer(this, null, 0, "确定放弃支付？", this.getString(R.string.cart_settle_dialog_cancle), false,
                    getString(R.string.cart_settle_dialog_sure), true, new DialogViewer.DialogListener() {
                @Override
                public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                    if (isRightButtonClick) {
                        gotoPayResultPage(false);
                    }
                }
            });
            dialogViewer.show();
        }
    }

    /**
     * 关闭bank dialog、 Pay dailog和Activity
     */
    private void setResultAndFinish() {
        // Both dialogs are closed before the result page opens.
        if (mBindDialog != null) {
            mBindDialog.dismiss();
        }
        if (mPayDialog != null) {
            mPayDialog.dismiss();
        }

        // The page is chosen from isSuccess, which gotoPayResultPage or the H5 redirect check must
        // set first.
        if (!isSuccess) {
            PayOrderController.getInstance().jumpToPayFailActivity(this, orderModelForPay);
        } else {
            PayOrderController.getInstance().jumpToPaySuccessActivity(this, orderModelForPay);
        }

        // Calls super.finish rather than the override; the override would show the confirmation
        // dialog again after a failure result.
        super.finish();
    }

    private void gotoPayResultPage(boolean isSuccess) {
        // Stores the outcome before setResultAndFinish reads it to pick the page.
        this.isSuccess = isSuccess;
        setResultAndFinish();
    }

    @Override
    public void onClick(View v) {
        // Only the refresh button is wired to this listener.
        switch (v.getId()) {
            case R.id.fresh_btn:
                mWebView.reload();
                break;
        }
    }


    /**
     * <br>获取支付code接口
     */
    private void getPayCode() {
        // Asks for a pay code with the order's card id, operate, bank, pay type and pay id. On
        // code 1 with data, the reply is copied into quickPayModel and the SMS is requested at
        // once, and getPaySms shows and dismisses the progress dialog in turn. Other replies and
        // failures show a toast and leave the user on the current dialog.
        SimpleProgressDialog.show(this);
        FastPaymentController.getInstance().getQuickPayCode(orderModelForPay.orders, orderModelForPay.payModel.getPayChannelResult().getCardId(),
                orderModelForPay.operate, orderModelForPay.bank_id, orderModelForPay.pay_type, orderModelForPay.pay_id,
                getServiceType(), getOrder_code(), getPlatType(), new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                GetOrderPayCodeResult bean = (GetOrderPayCodeResult) data;
                if (bean == null) {
                    ToastUtil.show("提交异常，请稍候重试");
                    SimpleProgressDialog.dismiss();
                } else if (1 == bean.code) {
                    if (bean.data != null) {
                        covertData2QuickPayModel(bean.data);
                        getPaySms(bean.data);
                    } else {
                        SimpleProgressDialog.dismiss();
                        ToastUtil.show("提交异常，请稍候重试");
                    }
                } else {
                    SimpleProgressDialog.dismiss();
                    ToastUtil.show(bean.msg);
                }
            }

            // On failure the progress dialog shown above is dismissed and a message is shown.
            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                SimpleProgressDialog.dismiss();
                ToastUtil.show("提交异常，请稍候重试");
            }
        });
    }

    /**
     * <br>把获取支付code接口的 数据 转换为 快捷支付数据
     */
    private void covertData2QuickPayModel(GetOrderPayCodeResult.DataEntity data) {
        // The pay serial, trade token, id type, credit flag and CVV2 flag are overwritten on every
        // call. The mobile, card name and card number are filled only when empty, so values
        // already there stay. Card type "2" means credit.
        if (data != null) {
            if (quickPayModel == null) {
                quickPayModel = new QuickPayModel();
            }
            quickPayModel.paySn = data.paySn;
            quickPayModel.tradeToken = data.tradeToken;
            if (TextUtils.isEmpty(quickPayModel.mobileNo)) {
                quickPayModel.mobileNo = data.mobile;
            }
            if (TextUtils.isEmpty(quickPayModel.cardName)) {
                quickPayModel.cardName = data.cardName;
            }
            quickPayModel.idType = data.idType;
            if (TextUtils.isEmpty(quickPayModel.cardNumber)) {
                quickPayModel.cardNumber = data.card == null ? "" : data.card.toString();
            }
            quickPayModel.isCreditType = "2".equals(data.cardType);

            try {
                // An unparsable order amount is logged and leaves money unchanged.
                quickPayModel.money = Double.parseDouble(orderModelForPay.money);
            } catch (Exception e) {
                MyLog.error(PayWebViewActivity.class, "error", e);
                e.printStackTrace();
            }
            // Boolean.parseBoolean gives true only for "true" in any case; null or any other text
            // gives false.
            quickPayModel.isNeedCvv2Input = Boolean.parseBoolean(data.isNeedCvv2Input);
            quickPayModel.startSafePay = data.startSafePay;
        }
    }


    /**
     * 获取短信验证码
     *
     * @param data
     */
    public void getPaySms(GetOrderPayCodeResult.DataEntity data) {
        // Sends the trade token, pay serial, SMS type and card details for an SMS code. Code 1, or
        // code 12000 with bizcode E00090, opens the SMS entry dialog; any other reply shows its
        // message. The SMS-step CpEvent is recorded only when mBindDialog is set, that is in the
        // first-time bind flow.
        if (data == null) {
            ToastUtil.show("获取验证码异常，请稍候重试");
        } else {
            SimpleProgressDialog.show(this);
            FastPaymentController.getInstance().getQuickPaySms(getTradeToken(), getPaySn(),
                    getSmsType(), getCardId(),
                    getCardNo(), getCardName(), getIdNo(),
                    getIdType(), getMobileNo(),
                    getValidate(), getCVV2(), getPayType(), getBankId(), getStartSafePay(), new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    SimpleProgressDialog.dismiss();
                    GetUserPaySmsResult bean = (GetUserPaySmsResult) data;
                    if (bean == null) {
                        ToastUtil.show("提交异常，请稍候重试");
                    } else {
                        if (1 == bean.code || (bean.code == 12000 && "E00090".equals(bean.bizcode))) {//进入输入验证码界面
                            gotoSmsTypeInDialog();
                        } else {
                            ToastUtil.show(bean.msg);
                        }
                        if (mBindDialog != null) {
                            try {
                                CpEvent event = new CpEvent("active_te_bankcard_message_nextclick");
                                CpEvent.start(event);
                                CpEvent.property(event, getBankId());
                                CpEvent.status(event, 1 == bean.code);
                                if (1 != bean.code) {
                                    CpEvent.describe(event, bean.msg);
                                }
                                CpEvent.end(event);
                            } catch (Exception e) {
                                MyLog.error(PayWebViewActivity.class, "error", e);
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailed(AjaxStatus status) {
                    super.onFailed(status);
                    SimpleProgressDialog.dismiss();
                    ToastUtil.show("提交异常，请稍候重试");
                    if (mBindDialog != null) {
                        try {
                            CpEvent event = new CpEvent("active_te_bankcard_message_nextclick");
                            CpEvent.start(event);
                            CpEvent.property(event, getBankId());
                            CpEvent.status(event, false);
                            CpEvent.describe(event, status.getMessage());
                            CpEvent.end(event);
                        } catch (Exception e) {
                            MyLog.error(PayWebViewActivity.class, "error", e);
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * <br>进入输入验证码页面
     */
    private void gotoSmsTypeInDialog() {
        Logs.d(TAG, "gotoSmsTypeInDialog 短信验证码输入框");
        // The card-entry dialog is closed so that only the SMS dialog shows.
        if (mBindDialog != null) {
            mBindDialog.dismiss();
        }

        if (mPayDialog == null) {
            mPayDialog = new QuickPaySmsTypeInDialog(this, quickPayListener);
        }

        mPayDialog.show();

        ((QuickPaySmsTypeInDialog) mPayDialog).startCountdown();
    }


    //监听到返回按钮点击事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a quick-pay dialog is showing, a back key-up goes through the overridden finish
        // and its confirmation. The event is still passed to super afterwards.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {//拦截返回事件
            if ((mBindDialog != null && mBindDialog.isShowing()) || (mPayDialog != null && mPayDialog.isShowing())) {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);//非返回事件，正常执行其它流程
    }

    /**
     * Like most getters below, it reads quickPayModel or orderModelForPay inside try. It maps an
     * empty value to null, and an exception from a null model leaves the result null.
     */
    private String getStartSafePay() {
        String res = null;
        try {
            res = quickPayModel.startSafePay;
            if (TextUtils.isEmpty(res)) {
                res = null;
            }
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * Fixed empty salt, sent only in the not-first pay request.
     */
    private String getSalt() {
        return "";
    }

    private String getPayPass() {
        return "";
    }

    /**
     * Fixed "0" security-control flag, sent in the not-first pay request with the empty pay
     * password.
     */
    private String getIsUsreSecrityCtrl() {
        return "0";
    }

    private String getIp() {
        return NetworkHelper.getIpAddress();
    }

    /**
     * Joins latitude and longitude as "lat,lng", for example "31.2,121.4". It returns an empty
     * string when either is null.
     */
    private String getGPS() {
        String latitude = BDLbsService.getInstance().getLatitude();
        String longitude = BDLbsService.getInstance().getLongitude();
        String gps = "";
        if (latitude != null && longitude != null) {
            gps = latitude + "," + longitude;
        }
        return gps;
    }

    /**
     * Unlike most getters here, it maps an empty code to "" rather than null. A null quickPayModel
     * still gives null, as on the Alipay and WeChat paths.
     */
    private String getOrder_code() {
        String code = null;
        try {
            code = quickPayModel.order_code;
            if (TextUtils.isEmpty(code)) {
                code = "";
            }
        } catch (Exception e) {
        }
        return code;
    }

    /**
     * Maps an empty SMS code to "", so the pay requests send empty text rather than null.
     */
    private String getSmsCode() {
        String code = null;
        try {
            code = quickPayModel.smsCode;
            if (TextUtils.isEmpty(code)) {
                code = "";
            }
        } catch (Exception e) {
            MyLog.error(PayWebViewActivity.class, "error", e);
            e.printStackTrace();
        }
        return code;
    }

    private String getPaySn() {
        String paySn = null;
        try {
            paySn = quickPayModel.paySn;
            if (TextUtils.isEmpty(paySn)) {
                paySn = null;
            }
        } catch (Exception e) {
            MyLog.error(PayWebViewActivity.class, "error", e);
            e.printStackTrace();
        }
        return paySn;
    }

    private String getTradeToken() {
        String token = null;
        try {
            token = quickPayModel.tradeToken;
            if (TextUtils.isEmpty(token)) {
                token = null;
            }
        } catch (Exception e) {
            MyLog.error(PayWebViewActivity.class, "error", e);
            e.printStackTrace();
        }
        return token;
    }

    /**
     * Always returns "0"; every request in this activity sends it as the service type.
     */
    private String getServiceType() {
        String type = null;
        try {
            type = "0";
        } catch (Exception e) {
            MyLog.error(PayWebViewActivity.class, "error", e);
            e.printStackTrace();
        }
        return type;
    }

    /**
     * Fixed platform type, sent only in the pay-code request.
     */
    private String getPlatType() {
        return "2";
    }

    private String getTradeRoad() {
        return "mobile";
    }

    private String getTradeGPS() {
        return getGPS();
    }

    /**
     * The order sn is sent in every request and is also the key looked up in the orderResult map
     * of the pay reply.
     */
    private String getOrders() {
        String order_sn = null;
        try {
            order_sn = orderModelForPay.orders;
            if (TextUtils.isEmpty(order_sn)) {
                order_sn = null;
            }
        } catch (Exception e) {
            MyLog.error(PayWebViewActivity.class, "error", e);
            e.printStackTrace();
        }
        return order_sn;
    }

    /**
     * Maps an empty IP from NetworkHelper to null.
     */
    private String getByrIp() {
        String ip = getIp();
        if (TextUtils.isEmpty(ip)) {
            ip = null;
        }
        return ip;
    }

    /**
     * Maps the empty result of getGPS, when a coordinate is missing, to null.
     */
    private String getByrGPS() {
        String gps = getGPS();
        if (TextUtils.isEmpty(gps)) {
            gps = null;
        }
        return gps;
    }

    private String getSmsType() {
        // "0" asks for the SMS of a first-time bind and "2" for that of a bound-card pay.
        return isFirstQuick ? "0" : "2";
    }

    /**
     * Reads the card id from the pay channel result, not from quickPayModel, and maps an empty id
     * to null.
     */
    private String getCardId() {
        String cardId = null;
        try {
            cardId = orderModelForPay.payModel.getPayChannelResult().getCardId();
            if (TextUtils.isEmpty(cardId)) {
                cardId = null;
            }
        } catch (Exception e) {
            MyLog.error(PayWebViewActivity.class, "error", e);
            e.printStackTrace();
        }
        return cardId;
    }

    private String getCardNo() {
        String cardNo = null;
        try {
            cardNo = quickPayModel.cardNo;
            if (TextUtils.isEmpty(cardNo)) {
                cardNo = null;
            }
        } catch (Exception e) {
            MyLog.error(PayWebViewActivity.class, "error", e);
            e.printStackTrace();
        }
        return cardNo;
    }

    private String getCardName() {
        String cardName = null;
        try {
            cardName = quickPayModel.cardName;
            if (TextUtils.isEmpty(cardName)) {
                cardName = null;
            }
        } catch (Exception e) {
            MyLog.error(PayWebViewActivity.class, "error", e);
            e.printStackTrace();
        }
        return cardName;
    }

    private String getIdNo() {
        String idNo = null;
        try {
            idNo = quickPayModel.idNo;
            if (TextUtils.isEmpty(idNo)) {
                idNo = null;
            }
        } catch (Exception e) {
            MyLog.error(PayWebViewActivity.class, "error", e);
            e.printStackTrace();
        }
        return idNo;
    }

    private String getIdType() {
        // A fixed value chosen by isFirstQuick: "00" for a first-time bind, otherwise an empty
        // string.
        return isFirstQuick ? "00" : "";
    }

    private String getMobileNo() {
        String mobileNo = null;
        try {
            mobileNo = quickPayModel.mobileNo;
            if (TextUtils.isEmpty(mobileNo)) {
                mobileNo = null;
            }
        } catch (Exception e) {
            MyLog.error(PayWebViewActivity.class, "error", e);
            e.printStackTrace();
        }
        return mobileNo;
    }

    private String getValidate() {
        String validate = null;
        try {
            validate = quickPayModel.validate;
            if (TextUtils.isEmpty(validate)) {
                validate = null;
            }
        } catch (Exception e) {
            MyLog.error(PayWebViewActivity.class, "error", e);
            e.printStackTrace();
        }
        return validate;
    }

    private String getCVV2() {
        String cvv2 = null;
        try {
            cvv2 = quickPayModel.cvv2;
            if (TextUtils.isEmpty(cvv2)) {
                cvv2 = null;
            }
        } catch (Exception e) {
            MyLog.error(PayWebViewActivity.class, "error", e);
            e.printStackTrace();
        }
        return cvv2;
    }

    private String getPayId() {
        String pay_id = null;
        try {
            pay_id = orderModelForPay.pay_id;
            if (TextUtils.isEmpty(pay_id)) {
                pay_id = null;
            }
        } catch (Exception e) {
            MyLog.error(PayWebViewActivity.class, "error", e);
            e.printStackTrace();
        }
        return pay_id;
    }

    private String getPayType() {
        String payType = null;
        try {
            payType = orderModelForPay.pay_type;
            if (TextUtils.isEmpty(payType)) {
                payType = null;
            }
        } catch (Exception e) {
            MyLog.error(PayWebViewActivity.class, "error", e);
            e.printStackTrace();
        }
        return payType;
    }

    /**
     * Reads the bank id from the pay channel result and maps an empty one to null. getPaySms also
     * records it as the CpEvent property.
     */
    private String getBankId() {
        String bank_id = null;
        try {
            bank_id = orderModelForPay.payModel.getPayChannelResult().getBank_id();
            if (TextUtils.isEmpty(bank_id)) {
                bank_id = null;
            }
        } catch (Exception e) {
            MyLog.error(PayWebViewActivity.class, "error", e);
            e.printStackTrace();
        }
        return bank_id;
    }
}
