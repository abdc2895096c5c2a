/*
 * Drives the checkout screen: it loads the shopper's address, fetches a settlement quote, lets the
 * shopper pick payment, invoice and identity-card details, and places the order. Setup runs from
 * initData, which queries the address. The address result arrives as an action in
 * onReceiveBroadcast and goes to onAddressSuccess, then requestCheckout, then onSettleSuccess,
 * which fills the price rows and, for cross-border goods, fetches the ID card and default payment.
 * The submit button runs checkOrder, then checkWarehouseCross, then submitOrder, and checkPassWord
 * can re-enter submitOrder once a password exists. Most helpers share settlementResult,
 * addressBean and the pay item fields and read them without their own null checks, so the order of
 * these calls matters.
 */
package com.synerel.hd.cart.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.addrcenter.controller.AddrConstants;
import com.synerel.hd.addrcenter.controller.AddrController;
import com.synerel.hd.addrcenter.model.entity.UserAddress;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.cart.model.entity.SettlementBean;
import com.synerel.hd.cart.model.entity.SettlementDetailBean;
import com.synerel.hd.cart.model.entity.WeekendDeliveryTipsBean;
import com.synerel.hd.cart.model.response.CrossWareHouseResult;
import com.synerel.hd.cart.model.response.IDCardResult;
import com.synerel.hd.cart.model.response.SettlementResult;
import com.synerel.hd.cart.model.response.WeekendDeliveryTipsResult;
import com.synerel.hd.common.utils.JsonUtils;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.NumberUtils;
import com.synerel.hd.common.utils.PreferencesUtils;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.common.utils.VerticalImageSpan;
import com.synerel.hd.main.controller.MainController;
import com.synerel.hd.main.model.response.HouseResult;
import com.synerel.hd.main.ui.view.TimeTickerView;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.main.ui.view.dialog.IDCardVerifyDialog;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.mycoupon.controller.CouponController;
import com.synerel.hd.mycoupon.model.response.HiTaoCouponResult;
import com.synerel.hd.mycoupon.ui.HiTaoCouponActivity;
import com.synerel.hd.order.controller.OrderController;
import com.synerel.hd.order.model.response.CreateOrderResult;
import com.synerel.hd.pay.OrderModelForPay;
import com.synerel.hd.pay.PayResultActivity;
import com.synerel.hd.pay.PayTypeSelectActivity;
import com.synerel.hd.payment.common.PaymentUtils;
import com.synerel.hd.payment.controller.CodCheckController;
import com.synerel.hd.payment.controller.PayOrderController;
import com.synerel.hd.payment.controller.PayTypeController;
import com.synerel.hd.payment.manager.PayTypeManager;
import com.synerel.hd.payment.model.entity.PaymentModel;
import com.synerel.hd.payment.model.interfaces.PayPassprotCallback;
import com.synerel.hd.payment.model.response.PayChannelResult;
import com.synerel.hd.payment.model.response.PayListResult;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.vipcoin.manager.VipCoinManager;
import com.synerel.hd.wallet.manager.WalletManager;
import com.synerel.hd.warehouse.controller.WareCrossChecker;
import com.synerel.hd.warehouse.manager.WareManager;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * @Description: 结算页
 */
public class CartSettleAccountsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Indexed by addressBean.transport_day in onAddressSuccess, so only values 0 to 3 are valid;
     * indexes 0 and 1 both give the same plain delivery-day string, and any larger value throws
     * ArrayIndexOutOfBoundsException.
     */
    static final int[] TRANSPORT_DAY = {R.string.transport_day, R.string.transport_day, R.string.transport_day_weekend, R.string.transport_day_work};

    private VipHDTileBar titleBar;

    // 海淘
    private View haitaoTitleView; // 跨境提示标题
    private View haitaoHaveCheckedView; // 身份证核验后信息展示

    // 操作区域
    private View addressDetailView;
    private View addressLineView;
    private View cartpayStyleView; // 支付方式
    private View cartBillView; // 发票
    private View cartIDCardView; // 身份证
    private View cartBillContentView; // 发票

    // 费用/按钮
    private View settleButView; // 立即结算
    private View settleGiftView; // 礼券
    private View settleActiveView; // 活动
    private View settleWalletView; // 钱包
    private View settleCoinView; // 微品币

    private View couponView;

    // 收货地址
    private TextView addressAddText; // 新建收货人地址
    private TextView addressOtherText; //选择其他地址
    private TextView haitaoTextView; // 跨境提示文案
    private TextView userNameText; // 收货人姓名
    private TextView userPhoneText; // 收货人手机
    private TextView userAddressDetailText; // 收货人地址
    private TextView userDayTranspotText; // 收货人配送时间

    // 支付方式
    private TextView payStyleText; // 支付方式名称

    // 费用
    private TextView costTotalText; // 商品金额
    private TextView costCarriageText; // 运费
    private TextView costGiftText; // 礼券
    private TextView costActiveText; // 店铺活动
    private TextView costBonusText; //优惠码
    private TextView costWalletText; // 钱包
    private TextView costCoinText; // 微品币
    private TextView totalText; // 商品实付总金额
    private TextView savedText; // 节省
    private TextView settleButText; // 提交按钮

    // 身份证
    private TextView idCardNameText; // 姓名
    private TextView idCardIntroduceText; // 说明文字
    private TextView idCardNumText; // 身份证信息
    private Button idCardCheckBut; // 身份证核验按钮

    // 发票
    private CheckBox needBillBox; // 是否需要发票
    private RadioButton billPersonBut; // 发票类型：个人
    private RadioButton billCompanyBut; // 发票类型：公司
    private RadioGroup billGroup; // 发票类型
    private EditText billNameEdit; // 发票名称
    private TextView billTipsText; // 发票信息

    // 计时
    private TimeTickerView tickerView; // 倒计时

    private TextView weekendTipsText;
    private TextView cashTipsText;

    /**
     * Replaced by each requestCheckout callback and set to null by viewsGone; getSuppliers,
     * getGoods, getHaitaoCondition and the money helpers read settlementResult.data directly and
     * rely on their callers having checked it first.
     */
    private SettlementResult settlementResult; // 结算数据列表

    /**
     * Filled either by doHaitao's lookup or by the verify dialog callback; checkOrder accepts it
     * only with code 1 and a status of "PASSED" in any letter case.
     */
    private IDCardResult idCardResult; // 身份证核验
    /**
     * Taken from AddrController when the address refresh succeeds; null means the shopper has no
     * address, and every action that needs area_id or address_id checks it first.
     */
    private UserAddress addressBean; // 用户地址

    // 支付方式信息
    private PayListResult.PayItem payItem; // 当前支付方式
    private PayListResult.PayItem walletItem;//钱包
    private PayListResult.PayItem coinItem;//微品币
    private PayChannelResult bankItem; // 支付渠道

    /**
     * Consignee name used for the last ID card lookup; doHaitao compares it with the current
     * consignee to decide whether a new lookup is needed.
     */
    private String addressName; // 本地姓名记录

    /**
     * After a login these flags make the screen wait for both the address refresh and the cart
     * merge before it shows the address; see goToAddressSuccess.
     */
    private boolean isAddrSuccess; //查询地址状态
    private boolean isGoToLogin;
    private boolean isMergeSuccess;

    /**
     * submitOrder sends use_point "1" only while coinModel is non-null, and it reads the coin
     * point data only in that case.
     */
    private PaymentModel coinModel = null;//微品币
    private PaymentModel walletModel = null;//钱包
    private PaymentModel payModel = null;//支付方式

    /**
     * Passed unchanged to every pay type request and to OrderModelForPay; nothing in this class
     * assigns it another value.
     */
    private String useCoupon = "0"; //合单基数默认为不合单

    /**
     * Icon size in dp; setTextDrawable converts it to pixels with the screen density before it
     * sizes each payment icon.
     */
    private int iconDp = 25;//将要显示在支付后复合textview 中的ICON 大小

    //支付密码
    private String pay_password;

    //全球购优惠券
    private String haitao_coupon;   //全球购优惠券
    //独立购 单品ID
    private String size_id;
    //独立购 单品数量
    private int size_num;

    /**
     * Carries the payment context into createOrder and createFastOrder; built in getDefaultPayment
     * and replaced by the pay type screen's result.
     */
    private OrderModelForPay orderModelForPay = null;
    /**
     * True when the address query succeeded (or the temp-user path ran), so addressErrDialog only
     * toasts "add an address"; false after a network failure, so it offers a retry dialog instead.
     */
    private boolean addressFlag;

    //购物车购买方式（0普通购物车,1独立购,2/3预售）
    private int buyType = 0;

    /**
     * The first three values are matched against the msg of a failed cross-warehouse result in
     * doCrossWarehouse; the GO_ values are the go_type choices that showCrossDialog uses to pick
     * text and a destination.
     */
    public static final String NOT_ASSOCIATED = "not_associated";
    public static final String TARGET_GOODS_EMPTY = "target_goods_empty";
    public static final String OUT_OF_STOCK = "out_of_stock";
    public static final String GO_CART = "go_cart";
    public static final String GO_HOME = "go_home";
    public static final String GO_CART_SUCCESS = "go_cart_success";
    public static final String GO_CART_FAIL = "go_cart_fail";

    @Override
    protected int provideLayoutResId() {
        return R.layout.cart_settle_account_layout;
    }

    /**
     * Binds every widget field; later methods call setText and setVisibility on these fields
     * without null checks.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar();

        // 海淘
        haitaoTitleView = findViewById(R.id.haitao_title_layout);
        haitaoHaveCheckedView = findViewById(R.id.cart_id_card_have_checked_layout);

        // 操作区域
        addressDetailView = findViewById(R.id.cart_address_detail);
        addressLineView = findViewById(R.id.cart_address_add_line);
        cartpayStyleView = findViewById(R.id.cart_pay_style_layout);
        cartBillView = findViewById(R.id.cart_bill_layout);
        cartIDCardView = findViewById(R.id.cart_id_card_layout);
        cartBillContentView = findViewById(R.id.art_settle_bill_content_layout);

        // 费用/按钮
        settleButView = findViewById(R.id.cart_main_settle_btn_layout);
        settleGiftView = findViewById(R.id.cart_settle_cost_gift_layout);
        settleActiveView = findViewById(R.id.cart_settle_cost_active_layout);
        settleWalletView = findViewById(R.id.cart_settle_cost_wallet_layout);
        settleCoinView = findViewById(R.id.cart_settle_cost_coin_layout);

        couponView = findViewById(R.id.cart_haitao_coupon_layout);

        // 收货地址
        haitaoTextView = (TextView) findViewById(R.id.tips_text);
        addressAddText = (TextView) findViewById(R.id.cart_address_add);
        addressOtherText = (TextView) findViewById(R.id.other_address_textview);
        userNameText = (TextView) findViewById(R.id.user_name);
        userPhoneText = (TextView) findViewById(R.id.user_phone);
        userAddressDetailText = (TextView) findViewById(R.id.user_address_detail);
        userDayTranspotText = (TextView) findViewById(R.id.user_address_transport_day);
        // 支付方式
        payStyleText = (TextView) findViewById(R.id.cart_settle_pay_style_context_textview);
        // 费用
        costTotalText = (TextView) findViewById(R.id.cart_settle_cost_total_value);
        costCarriageText = (TextView) findViewById(R.id.cart_settle_cost_carriage_vale);
        costGiftText = (TextView) findViewById(R.id.cart_settle_cost_gift_vale);
        costActiveText = (TextView) findViewById(R.id.cart_settle_cost_active_vale);
        costBonusText = (TextView) findViewById(R.id.cart_settle_cost_bonus_vale);
        costWalletText = (TextView) findViewById(R.id.cart_settle_cost_wallet_vale);
        costCoinText = (TextView) findViewById(R.id.cart_settle_cost_coin_vale);
        totalText = (TextView) findViewById(R.id.cart_main_total_price_textview);
        savedText = (TextView) findViewById(R.id.cart_settle_saved_vale);
        settleButText = (TextView) findViewById(R.id.cart_main_settle_btn_textview);
        // 身份证
        idCardNameText = (TextView) findViewById(R.id.cart_id_card_name_textview);
        idCardIntroduceText = (TextView) findViewById(R.id.card_id_cart_introduce_textview);
        idCardNumText = (TextView) findViewById(R.id.cart_id_card_number_textview);
        // 发票
        needBillBox = (CheckBox) findViewById(R.id.cart_settle_bill_checkbox);
        billPersonBut = (RadioButton) findViewById(R.id.cart_settle_bill_person_radio);
        billCompanyBut = (RadioButton) findViewById(R.id.cart_settle_bill_company_radio);
        idCardCheckBut = (Button) findViewById(R.id.cart_id_card_check_button);
        billGroup = (RadioGroup) findViewById(R.id.cart_settle_bill_radio_group);
        billNameEdit = (EditText) findViewById(R.id.cart_settle_bill_edittext);
        // 计时
        tickerView = (TimeTickerView) findViewById(R.id.cart_main_settle_timer);

        weekendTipsText = (TextView) findViewById(R.id.user_address_weekend_tips);
        cashTipsText = (TextView) findViewById(R.id.user_address_cash_tips);
        billTipsText = (TextView) findViewById(R.id.cart_settle_bill_tips_text);
    }

    @Override
    protected void initListener() {
        needBillBox.setOnCheckedChangeListener(this);
        settleButView.setOnClickListener(this);
        addressAddText.setOnClickListener(this);
        addressOtherText.setOnClickListener(this);
        cartpayStyleView.setOnClickListener(this);
        idCardCheckBut.setOnClickListener(this);
        couponView.setOnClickListener(this);
        // Choosing the personal invoice prefills the name with the consignee, and choosing company
        // clears it; checking needBillBox selects the personal radio, so the prefill also runs
        // when an invoice is first requested.
        billGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.cart_settle_bill_person_radio) {
                    // 自动为空默认为收货人姓名
                    if (addressBean != null) {
                        // If no address has loaded yet, the field keeps whatever text it had.
                        billNameEdit.setText(addressBean.consignee);
                    }
                } else {
                    // 清空
                    billNameEdit.setText("");
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //获取购买方式,普通购物车进入,独立购进入
        Intent intent = getIntent();
        // The settle_from extra picks the flow, 0 when it is absent; only 0 and 1 start an address
        // query here, so values 2 and 3 load nothing.
        buyType = intent.getIntExtra("settle_from", 0);

        if (buyType == 0) {
            // A temp user who is not logged in gets the empty-address state at once, with
            // addressFlag true so that it toasts instead of showing a retry dialog, and is sent to
            // auto-registration.
            if (!NewSessionController.getInstance().isLogin()
                && NewSessionController.getInstance().isTempUser()) {
                addressFlag = true;
                onAddressFailed();
                AddrController.getInstance().launchAddrAutoRegPage(this);
            } else {
                SimpleProgressDialog.show(this);
                // The result comes back as an address refresh action handled in
                // onReceiveBroadcast, which closes the progress dialog shown just above.
                AddrController.getInstance().queryUserAddressListEx();
            }

        } else if (buyType == 1) {
            SimpleProgressDialog.show(this);

            // The single product and its quantity for this flow are later sent to
            // requestFastCheckout, the coupon page and createFastOrder.
            size_id = intent.getStringExtra("size_id");
            size_num = intent.getIntExtra("size_num", 0);

            // The shop-activity discount row is hidden for this flow.
            settleActiveView.setVisibility(View.GONE);
            AddrController.getInstance().queryUserAddressListEx();

        }
    }

    /**
     * Called only from onSettleSuccess, so settlementResult.data and addressBean are expected to
     * be set. The second argument is 0 when all goods are normal and 1 when any cross-border goods
     * are present. A failure leaves the pay fields exactly as clearPayInfo left them.
     */
    private void getDefaultPayment() {
        PayTypeController.getInstance().getDefaultPayType(payModel, getHaitaoCondition() == 1 ? 0 : 1, settlementResult.data.total_money_after_fav, getSuppliers(), addressBean.area_id, addressBean.address_id, useCoupon, settlementResult.data.point_data, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                PaymentModel bean = PayTypeManager.getInstance().getDefaultPaymentModel();
                // The default is used only when one exists and the filter check in PaymentUtils
                // returns false for it; otherwise the "please select" text stays.
                if (bean != null && !PaymentUtils.isFilterPayTypeByAppExsit(getApplicationContext(), bean)) {
                    payModel = bean;
                    payItem = payModel.getPayItem();
                    bankItem = payModel.getPayChannelResult();
                    // Rebuilt from the same arguments as the request so that order creation sees
                    // the same amount, suppliers and address that chose this default.
                    orderModelForPay = new OrderModelForPay(payModel, getHaitaoCondition() == 1 ? 0 : 1, settlementResult.data.total_money_after_fav, getSuppliers(), addressBean.area_id, addressBean.address_id, useCoupon, settlementResult.data.point_data);
                    orderModelForPay.payModel = payModel;
                    doPayStyleShow();

                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page statistics: order_type is the getHaitaoCondition value; if settlement has not
        // loaded yet, that method catches the null access and reports 1.
        CpPage page = new CpPage("page_settleaccounts");
        ArrayMap<String, Integer> property = new ArrayMap<>(4);
        property.put("order_type", getHaitaoCondition());

        //销售方式　1普通购物车 2/3预售 4独立购买
        if (buyType == 0) {
            property.put("sale_type", 1);
        } else if (buyType == 2) {
            property.put("sale_type", 2);
        } else if (buyType == 3) {
            property.put("sale_type", 3);
        } else if (buyType == 1) {
            property.put("sale_type", 4);
        }
        // Fixed -99 placeholders for the config_id and expand_type properties.
        property.put("config_id", -99);
        property.put("expand_type", -99);
        String prop = JsonUtils.parseObj2Json(property);
        CpPage.property(page, prop);
        CpPage.enter(page);
    }

    private void initTitleBar() {
        titleBar = (VipHDTileBar) findViewById(R.id.cart_settle__title_bar);
        titleBar.setTitleText(getString(R.string.account_header_title));
        // The back arrow only closes this screen; no selection is saved.
        titleBar.setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            // The coupon, pay style and ID card actions all need a loaded address and settlement,
            // in that order, and show the matching error dialog otherwise.
            case R.id.cart_haitao_coupon_layout: //点击优惠券列表
                if (addressBean == null) {
                    addressErrDialog();
                    return;
                }
                if (settlementResult == null || settlementResult.data == null) {
                    settleErrDialog();
                    return;
                }
                // The quantity goes through "" + size_num as a string; the chosen coupon comes
                // back in onActivityResult under HiTaoCouponActivity.REQ_CODE.
                CouponController.getInstance().jumpToHitaoCouponSelActivity(this, addressBean.area_id, size_id, "" + size_num);
                break;

            case R.id.cart_pay_style_layout: // 支付方式
                if (addressBean == null) {
                    addressErrDialog();
                    return;
                }
                if (settlementResult == null || settlementResult.data == null) {
                    settleErrDialog();
                    return;
                }

                // Passes the current payModel and hasPayType so the selection screen can open on
                // the existing choice; its answer arrives with PayTypeSelectActivity.RESULT_CODE.
                PayTypeController.getInstance().jumpToPayTypeSelectActivity(this, payModel, getHaitaoCondition() == 1 ? 0 : 1, settlementResult.data.total_money_after_fav, getSuppliers(), addressBean.area_id, addressBean.address_id, useCoupon, settlementResult.data.point_data, hasPayType());
                break;
            case R.id.cart_address_add: // 新建收货人地址
                // A temp user who is not logged in goes to auto-registration instead of the
                // add-address page, as in initData.
                if (!NewSessionController.getInstance().isLogin()
                    && NewSessionController.getInstance().isTempUser()) {
                    AddrController.getInstance().launchAddrAutoRegPage(this);
                } else {
                    AddrController.getInstance().launchAddUserAddressPageEx(this);
                }
                break;
            case R.id.other_address_textview:
                AddrController.getInstance().launchUserAddressSelectPage(this);
                break;
            case R.id.cart_id_card_check_button: // 身份证核验
                CpEvent.trig("active_te_certid_confirm");
                if (addressBean == null) {
                    addressErrDialog();
                    return;
                }

                if (settlementResult == null || settlementResult.data == null) {
                    settleErrDialog();
                    return;
                }
                showIdCardVerifyDialog();
                break;
            case R.id.cart_main_settle_btn_layout: // 提交订单
                // All checks and the submission itself start in checkOrder.
                checkOrder();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode rather than requestCode, so each launched screen is identified by
        // the result code it sets.
        super.onActivityResult(requestCode, resultCode, data);
        /* 支付方式选择列表处理*/
        if (resultCode == PayTypeSelectActivity.RESULT_CODE) {
            // All three models are overwritten from the extras even when they are absent, so a
            // return without a coin model clears coinModel and use_point becomes "0".
            coinModel = (PaymentModel) data.getSerializableExtra("coin_item");
            walletModel = (PaymentModel) data.getSerializableExtra("wallet_item");
            payModel = (PaymentModel) data.getSerializableExtra("payType");

            PayListResult.PayItem coinItem_ = coinModel == null ? null : coinModel.getPayItem();
            PayListResult.PayItem walletItem_ = walletModel == null ? null : walletModel.getPayItem();
            PayListResult.PayItem payItem_ = payModel == null ? null : payModel.getPayItem();
            PayChannelResult bankItem_ = payModel == null ? null : payModel.getPayChannelResult();
            // The item fields and label change only if at least one item came back; for example, a
            // return holding only a wallet sets walletItem and nulls payItem, bankItem and
            // coinItem.
            if (walletItem_ != null || payItem_ != null || coinItem_ != null) {
                //  初始化支付方式
                walletItem = walletItem_;
                payItem = payItem_;
                bankItem = bankItem_;
                coinItem = coinItem_;
                doPayStyleShow();
            }

            // Replaced without a null check, so a result missing this extra leaves
            // orderModelForPay null.
            orderModelForPay = (OrderModelForPay) data.getSerializableExtra(PayResultActivity.PAY_TYPE_PARAM);


            /* 优惠券选择列表处理*/
        } else if (resultCode == HiTaoCouponActivity.REQ_CODE) {
            HiTaoCouponResult.DataEntity.PaymentCouponResult paymentCouponResult = (HiTaoCouponResult.DataEntity.PaymentCouponResult) data.getSerializableExtra("selectCoupon");
            // Deselecting a coupon sets haitao_coupon to null, and the quote is fetched again so
            // the prices match the coupon choice.
            haitao_coupon = (paymentCouponResult != null) ? paymentCouponResult.coupon_sn : null;
            requestCheckout();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Showing the invoice fields and checking the personal radio fires the group listener,
            // which fills in the consignee as the invoice name.
            cartBillContentView.setVisibility(View.VISIBLE);
            if (billPersonBut != null) {
                billPersonBut.setChecked(true);
            }

            CpEvent.trig("active_te_need_invoice_click");
        } else {
            cartBillContentView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);

        /** 登录/登出后，展示加载成功地址信息 */
        if ("receiver_merge_cart_success".equals(action)) {
            // The merge may arrive before or after the address refresh; goToAddressSuccess
            // continues only once both have been seen.
            isMergeSuccess = true;
            goToAddressSuccess();
        } else if (SessionActionConstants.SESSION_LOGIN_SUCCESS.equals(action)
               || SessionActionConstants.SESSION_REGISTER_SUCCESS.equals(action)
               || action.equals(SessionActionConstants.SESSION_LOGIN_THIRD_SUCCESS)) {
            // Marks that a login happened, so the next address success waits for the cart merge
            // instead of showing at once.
            isGoToLogin = true;
        } else if (AddrConstants.OPERA_ADDRESS_REFRESH_FAILED.equals(action)) { // 网络加载失败
            // A network failure sets addressFlag to false, so the error dialog that follows offers
            // a retry.
            addressFlag = false;
            onAddressFailed();
        } else if ("receiver_get_update_time".equals(action)) { //倒计时
            updateTimer();
        } else if (AddrConstants.OPERA_ADDRESS_REFRESH_SUCCESS.equals(action)) { // 地址加载成功
            addressFlag = true;
            isAddrSuccess = true;
            // addressBean may be null when the account has no address; onAddressSuccess handles
            // that case.
            addressBean = AddrController.getInstance().getOperaUserAddress();
            if (isGoToLogin) {
                goToAddressSuccess();
            } else {
                onAddressSuccess();
            }

        } else if ("receiver_clear_cart".equals(action)) {
            // The countdown is hidden only when the stored remaining time is exactly zero.
            if (CartInfoControl.getInstance().getRemainingTimeInner() == 0) {
                tickerView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Runs only when both the address and the merge have succeeded; e.g. login, then address
     * success (waits), then merge, which calls this and shows the address. Only isGoToLogin is
     * reset, and the other two flags stay true.
     */
    private void goToAddressSuccess(){
        if (isAddrSuccess && isMergeSuccess) {
            isGoToLogin = false;
            onAddressSuccess();
        }
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Each action listed here has a branch in onReceiveBroadcast; an action added to one place
        // needs the other as well.
        return new String[] { // 拉取地址引擎成功
        AddrConstants.OPERA_ADDRESS_REFRESH_SUCCESS, // 拉取地址引擎失败
        AddrConstants.OPERA_ADDRESS_REFRESH_FAILED, //倒计时变化
        "receiver_get_update_time", //清空
        "receiver_clear_cart", // 登录
        SessionActionConstants.SESSION_LOGIN_SUCCESS, SessionActionConstants.SESSION_LOGIN_THIRD_SUCCESS, // 注册
        SessionActionConstants.SESSION_REGISTER_SUCCESS,
                //合并购物车成功
                "receiver_merge_cart_success"
        };
    }

    /**
     * bankItem alone counts as a selection here, while checkOrder looks only at payItem,
     * walletItem and coinItem.
     */
    private boolean hasPayType() {
        return walletItem != null || payItem != null || bankItem != null || coinItem != null;
    }

    private void checkOrder() {
        // 前置条件检查
        if (addressBean == null) {
            // Order of the gates: address, settlement, ID card for cross-border goods, payment,
            // invoice name, then the warehouse check; the first failure shows its dialog and
            // stops.
            addressErrDialog();
            return;
        }

        if (settlementResult == null || settlementResult.data == null) {
            settleErrDialog();
            return;
        }

        // Conditions 2 (all cross-border) and 3 (mixed) both need a verified ID card.
        if (getHaitaoCondition() != 1) { // 跨境身份证
            if (idCardResult == null || idCardResult.code != 1
                || !"PASSED".equalsIgnoreCase(idCardResult.data.getStatus())) {
                idCardErrDialog();
                return;
            }
        }

        if (payItem == null && walletItem == null && coinItem == null) { // 支付方式
            payErrDialog();
            return;
        }

        if (needBillBox.isChecked()) { // 发票
            String invoice = billNameEdit.getText().toString(); // 发票格式
            // Only an empty string is rejected; a name made only of spaces passes.
            if ("".equals(invoice)) { // 发票
                invoiceErrDialog();
                return;
            }
        }

        // 提交订单
        checkWarehouseCross();
    }

    private void submitOrder() {
        // 各种入参设置
        String goods = getGoods(); // 商品串
        // Every value is read when submitOrder runs, so a password round trip through
        // checkPassWord rebuilds them from the current state.
        String address_id = addressBean.address_id; // 收货地址
        String transport_day = addressBean.transport_day + ""; // 送货时间

        String cart_id = CartInfoControl.getInstance().getCartId(); // 购物车ID
        // 支付方式
        String pay_id = null;
        String pay_type = null;
        String use_purse = "0";
        //钱包
        if (walletItem != null) {
            // The wallet marks use_purse "1", and it supplies pay_type and pay_id only when no
            // other method is chosen; payItem overrides them below.
            use_purse = "1";
            if (payItem == null) {
                pay_type = walletItem.getPayId() + "";
                pay_id = walletItem.getPmsPayId();
            }
        }
        String payment_way = null;
        String bank_id = null;
        if (payItem != null) {
            pay_type = payItem.getPayId() + "";
            pay_id = payItem.getPmsPayId();
            // For pay id 8, is_pos 1 gives payment_way "2" and any other value gives "1".
            if (payItem.getPayId() == 8) {
                if (payItem.getIs_pos() == 1) {
                    payment_way = "2";
                } else {
                    payment_way = "1";
                }
            }

            // For these ids the bank channel supplies bank_id, pay_type and pay_id, replacing the
            // values set above, so bankItem must have been selected with them.
            if (payItem.getPayId() == -2 || payItem.getPayId() == 89 || payItem.getPayId() == -5) {
                bank_id = bankItem.getBank_id();
                pay_type = bankItem.getPay_type();
                pay_id = bankItem.getPmsPayId();
            }
        }
        String invoice_type = null;
        // The invoice method is always sent as "paper".
        String invoice_method = "paper";
        String invoice;
        if (needBillBox.isChecked()) { // 发票
            invoice = billNameEdit.getText().toString(); // 发票格式

            // If neither radio is checked, invoice_type stays null while the invoice name is still
            // sent.
            if (billPersonBut.isChecked()) { // 发票
                invoice_type = "personal";
            } else if (billCompanyBut.isChecked()) {
                invoice_type = "company";
            }
        } else {
            invoice = null;
        }

        String coupon_type = null;
        String favourable_id = null;
        String brand_coupon = null;

        if(buyType == 0){ //优惠券
            // Same mapping as requestCheckout: type 1 sends a brand coupon with "101"; -1 sends
            // nothing; 3 and 2 send favourable_id with "2" or "1"; any other type sends
            // favourable_id with no coupon_type.
            int type = PreferencesUtils.getIntByKey("cart_gifts_type");
            if (type == 1) {
                brand_coupon = PreferencesUtils.getStringByKey("cart_gifts_id");
                coupon_type = "101";
            } else if (type != -1) {
                favourable_id = PreferencesUtils.getStringByKey("cart_gifts_id");
                if (!TextUtils.isEmpty(favourable_id)) {
                    if (type == 3) {
                        coupon_type = "2";
                    } else if (type == 2) {
                        coupon_type = "1";
                    }
                }
            }
        }else if (buyType == 1) {
            // In the single-item flow only the coupon chosen on the coupon page is sent, as a
            // brand coupon of type "101".
            if (!TextUtils.isEmpty(haitao_coupon)) {
                coupon_type = "101";
                brand_coupon = haitao_coupon;
            }
        }

        // 微品币信息
        String union_mark = null;
        String alipay_username = null;
        String vip_province = null;

        String not_support_cod = null;

        String security_ctl = null;

        // Point data travels with the order only while coin payment is selected.
        String use_point = (coinModel == null) ? "0" : "1";
        String order_info = null;
        try {
            order_info = (coinModel == null) ? null : settlementResult.data.point_data;
        } catch (Exception e) {
            MyLog.error(CartSettleAccountsActivity.class, e.toString());
            e.printStackTrace();
        }
        // 海外购、无忧购

        String transport_time = null;
        String wap_consumer = null;
        String pms_hash = null;
        String use_pos = null;

        String vip_channel = null;
        String channel = null;
        String service_type = null;
        String stage = null;
        String parent_sn = null;
        String remark = null;

        // 独立购/预售渠道
        if (buyType == 1) {
            // Only buyType 1 to 3 set channel fields; 2 and 3 differ only in stage, "0" or "1".
            vip_channel = "haitao";
            channel = "1";
        } else if (buyType == 2) {
            vip_channel = "prepay";
            channel = "1";
            stage = "0";
        } else if (buyType == 3) {
            vip_channel = "prepay";
            channel = "1";
            stage = "1";
        }

        // 支付密码
        final String pay_password = this.pay_password;

        //选中钱包,但是没有输入支付密码,弹出输入密码框
        if ("1".equals(use_purse) && pay_password == null) {
            // The wallet always needs a password: checkPassWord stores it and calls submitOrder
            // again, which then passes this branch.
            checkPassWord();

        } else if ("1".equals(use_point) && "0".equals(use_purse) && VipCoinManager.getInstance().getCoinMaxPoint() > VipCoinManager.getInstance().getCoinPsdLimitAmount() && pay_password == null) {
            // Coins alone need a password only when the coin max point exceeds the password limit
            // amount; e.g. max point 500 and limit 300 prompt, while 200 does not.
            checkPassWord();

        } else {
            SimpleProgressDialog.show(this);
            // The password was copied into the local variable above, so clearing the field makes
            // any later submission ask again.
            this.pay_password = null;

            if(buyType == 0){
                // 请求入口
                OrderController.getInstance().createOrder(this, orderModelForPay, goods, address_id, cart_id, coupon_type, favourable_id, invoice, not_support_cod, pay_id, pay_type, payment_way, pms_hash, use_pos, use_purse, transport_day, invoice_type, invoice_method, union_mark, bank_id, brand_coupon, alipay_username, vip_province, transport_time, use_point, wap_consumer, order_info, pay_password, security_ctl, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        CreateOrderResult orderResult = (CreateOrderResult) data;
                        if (orderResult != null) {
                            // 返回成功
                            if ("1".equals(orderResult.code) || "2".equals(orderResult.code)) {
                                // Codes "1" and "2" count as success: gift choices are cleared,
                                // the cart is refreshed and CartMainActivity is opened with the
                                // "callback_go_to_die" action.
                                CartInfoControl.getInstance().clearGiftInfo();
                                // 主动刷新购物车
                                CartInfoControl.getInstance().requestGetCart(true);
                                Intent intent = new Intent(CartSettleAccountsActivity.this, CartMainActivity.class);
                                intent.setAction("callback_go_to_die");
                                startActivity(intent);
                            } else {
                                ToastUtil.show(orderResult.msg);
                            }
                        } else {
                            ToastUtil.show(getString(R.string.cart_settle_data_err));
                        }

                        // Closed on every success path, including error codes and a null result.
                        SimpleProgressDialog.dismiss();
                    }

                    @Override
                    public void onFailed(AjaxStatus status) {
                        super.onFailed(status);
                        SimpleProgressDialog.dismiss();
                        ToastUtil.show(status.getMessage());
                    }
                });
            }else if (buyType == 1) {
                // 独立购 请求入口
                OrderController.getInstance().createFastOrder(this, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        CreateOrderResult orderResult = (CreateOrderResult) data;
                        if (orderResult != null) {
                            // 返回成功
                            if ("1".equals(orderResult.code) || "2".equals(orderResult.code)) {
                                // On success the single-item flow only closes this screen.
                                CartSettleAccountsActivity.this.finish();
                            } else {
                                ToastUtil.show(orderResult.msg);
                            }
                        } else {
                            ToastUtil.show(getString(R.string.cart_settle_data_err));
                        }

                        SimpleProgressDialog.dismiss();
                    }

                    @Override
                    public void onFailed(AjaxStatus status) {
                        super.onFailed(status);
                        SimpleProgressDialog.dismiss();
                        ToastUtil.show(status.getMessage());
                    }
                }, orderModelForPay, bank_id, address_id, service_type, coupon_type, favourable_id, invoice, pay_id, pay_type, use_purse, transport_day, brand_coupon, vip_province, transport_time, use_point, order_info, pay_password, security_ctl, channel, vip_channel, size_id, size_num + "", remark, stage, parent_sn);

            }else {
                // Presale flows cannot submit, and no progress dialog is left open because none
                // was dismissed after the toast.
                ToastUtil.show("暂不支持");
            }
        }
    }

    private void onAddressSuccess() {
        // Payment and ID card state belong to the previous address, so both are reset before
        // anything else.
        clearPayInfo();
        resetIdCardInfo();
        if (addressBean == null) { // 无地址,展示“请添加地址”
            addressAddText.setVisibility(View.VISIBLE);
            addressLineView.setVisibility(View.VISIBLE);
            addressDetailView.setVisibility(View.INVISIBLE);

            // Without an address the price rows are zeroed and settlement is cleared, so the later
            // actions all show the address error.
            viewsGone();
            SimpleProgressDialog.dismiss();

            ToastUtil.show(getString(R.string.cart_address_add_toast));
        } else {
            // 初始化
            userNameText.setText(addressBean.consignee);
            userPhoneText.setText(addressBean.mobile);

            // With no full_name only the street address is shown; otherwise the two are joined
            // with no separator.
            String s = (addressBean.full_name == null) ? addressBean.address : addressBean.full_name + addressBean.address;

            userAddressDetailText.setText(s);
            userDayTranspotText.setText(TRANSPORT_DAY[addressBean.transport_day]);
            addressAddText.setVisibility(View.GONE);
            addressLineView.setVisibility(View.GONE);
            addressDetailView.setVisibility(View.VISIBLE);
            // 收货地址成功后拉取结算
            requestCheckout();

            // 货到付款检查
            if (buyType == 0) {
                // The cash-on-delivery check runs for the normal cart flow only.
                CodCheckController.getInstance().codCheck(addressBean.area_id);
            }
        }
    }

    private void onAddressFailed() {
        clearPayInfo();
        resetIdCardInfo();
        addressAddText.setVisibility(View.VISIBLE);
        addressLineView.setVisibility(View.VISIBLE);
        addressDetailView.setVisibility(View.INVISIBLE);
        viewsGone();
        SimpleProgressDialog.dismiss();
        addressErrDialog();
    }

    private void onSettleSuccess() {
        if (this.settlementResult != null) {
            // Only code 1 continues; any other code shows the server message and resets the screen
            // through viewsGone.
            if (this.settlementResult.code == 1) {
                if(buyType == 0){ //普通购物车结算
                    SimpleProgressDialog.dismiss();
                    if (settlementResult.data != null) {
                        // 更新过期时间
                        CartInfoControl.getInstance().setRemainingTimeInner(this.settlementResult.data.expire);
                        // 普通订单可继续流程
                        if (getHaitaoCondition() == 1) {
                            viewsVisible();
                        } else {
                            doHaitao();
                        }
                    }
                }else if(buyType == 1){
                    if(settlementResult.data != null){
                        // The single-item flow always shows the delivery message and runs
                        // doHaitao, whatever getHaitaoCondition returns, and leaves the progress
                        // dialog for doHaitao to close.
                        haitaoTextView.setText(settlementResult.data.delivery_msg);
                        haitaoTitleView.setVisibility(View.VISIBLE);
                        doHaitao();
                    }
                } else {
                    SimpleProgressDialog.dismiss();
                    ToastUtil.show("暂不支持");
                }

                // The default payment and weekend tips load for every code 1 result, for each
                // buyType.
                getDefaultPayment();
                // The tip request needs the area, the comma-joined sale styles and the source
                // type; only a result with code 1 updates the tips.
                CartInfoControl.getInstance().requestWeekendDeliveryTips(addressBean.area_id, getProductSaleStyle(), getSourceType(), new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);

                        WeekendDeliveryTipsResult result = (WeekendDeliveryTipsResult) data;
                        if (result != null && result.code == 1) {
                            handleWeekendDeliveryTips(result);
                        }
                    }

                    @Override
                    public void onFailed(AjaxStatus status) {
                        super.onFailed(status);
                    }
                });

            } else {
                SimpleProgressDialog.dismiss();
                // viewsGone also sets settlementResult to null, so the error dialogs appear if the
                // shopper acts next.
                ToastUtil.show(this.settlementResult.msg);
                viewsGone();
            }
        } else {
            SimpleProgressDialog.dismiss();
        }
    }

    private void doHaitao(){
        // If the consignee is unchanged, the stored idCardResult is reused and no lookup is sent.
        if (addressName != null && addressName.equals(addressBean.consignee)) {
            // 已获取过身份证信息 更新UI
            SimpleProgressDialog.dismiss();
            idCardVisible();
            viewsVisible();
        } else { // 重新查询身份证
            // The name is recorded before the request returns, so a later call with the same
            // consignee takes the cached branch even if this lookup failed.
            addressName = addressBean.consignee;
            idCardResult = null;
            CartInfoControl.getInstance().requestIDCard(addressName, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    idCardResult = (IDCardResult) data;
                    if (idCardResult != null) {
                        // Codes 1 and 2 show the verified card, code 0 shows nothing, and any
                        // other code toasts the message; in every case the prices are then shown.
                        if (idCardResult.code == 1 || idCardResult.code == 2) { // 成功
                            idCardVisible();
                        } else if (idCardResult.code == 0) { // 不提示特殊处理
                        } else {
                            ToastUtil.show(idCardResult.msg);
                        }

                    }

                    viewsVisible();
                    SimpleProgressDialog.dismiss();
                }

                @Override
                public void onFailed(AjaxStatus status) {
                    super.onFailed(status);
                    // On failure only the dialog closes; the prices are not shown.
                    SimpleProgressDialog.dismiss();
                }
            });
        }
    }

    private void onSettleFailed() {
        SimpleProgressDialog.dismiss();
        viewsGone();
        settleErrDialog();
    }

    /**
     * IDCardVerifyDialog reports a verification result through this callback;
     * showIdCardVerifyDialog stores it and refreshes the card display.
     */
    public interface CartSettleHaiTaoListener {
        public void handlerHaiTaoInfo(IDCardResult result);
    }

    private void handleWeekendDeliveryTips(WeekendDeliveryTipsResult result) {
        // The instanceof check also filters out a null data field; the cash tip and the top tip
        // are each shown or hidden on their own.
        if (result.data instanceof WeekendDeliveryTipsBean) {
            WeekendDeliveryTipsBean weekendDeliveryTipsBean = (WeekendDeliveryTipsBean) result.data;
            if (!TextUtils.isEmpty(weekendDeliveryTipsBean.cod_msg)) {
                cashTipsText.setText(weekendDeliveryTipsBean.cod_msg);
                cashTipsText.setVisibility(View.VISIBLE);
            } else {
                cashTipsText.setVisibility(View.GONE);
            }

            // The top tip appears only when its type is 1, wrapped by the cart_settle_brackets
            // format.
            if (!TextUtils.isEmpty(weekendDeliveryTipsBean.top_msg) && weekendDeliveryTipsBean.top_msg_type == 1) {
                weekendTipsText.setText(String.format(getString(R.string.cart_settle_brackets), weekendDeliveryTipsBean.top_msg));
                weekendTipsText.setVisibility(View.VISIBLE);
            } else {
                weekendTipsText.setVisibility(View.GONE);
            }
        }
    }

    // 商品列表不为空时展示
    private void viewsVisible() {
        // 费用
        totalText.setText(Utils.formal_money(settlementResult.data.total_money_after_fav));
        // Discount rows get a "-" before formatting; the gift row is the sum from
        // getTotalGiftMoney, e.g. "5" and "10" give "-15.0" before formatting.
        costTotalText.setText(Utils.formal_money(settlementResult.data.orders_total));
        costGiftText.setText(Utils.formal_money("-" + getTotalGiftMoney()));
        costActiveText.setText(Utils.formal_money("-"+settlementResult.data.total_activity_favmoney));
        costBonusText.setText(Utils.formal_money("-"+settlementResult.data.total_code_bonus_money));
        // Freight is summed over every order by getTotalCarriage.
        costCarriageText.setText(Utils.formal_money(getTotalCarriage()));
        // 支付方式
        cartpayStyleView.setVisibility(View.VISIBLE);

        // The invoice tip is only made visible here; nothing in this method hides it when the
        // message is missing.
        if (!Utils.isNull(settlementResult.data.invoice_info) && !Utils.isNull(settlementResult.data.invoice_info.invoice_msg)) {
            billTipsText.setText(settlementResult.data.invoice_info.invoice_msg);
            billTipsText.setVisibility(View.VISIBLE);
        }
        cartBillView.setVisibility(View.VISIBLE);
        if (isIndependentNew()) {
            // The single-item flow computes savings locally, and the cart flow uses the save_money
            // held by CartInfoControl.
            savedText.setText(Utils.formal_money(gethaitaoSavedMoney()));
        } else {
            // 显示优惠信息
            savedText.setText(Utils.formal_money(CartInfoControl.getInstance().getCartInfo().save_money));
        }

        if (getHaitaoCondition() == 1) { // 非海淘
            haitaoTitleView.setVisibility(View.GONE);
            cartIDCardView.setVisibility(View.GONE);
        } else { // 海淘
            cartIDCardView.setVisibility(View.VISIBLE);

            // 独立购中显示优惠券
            if (isIndependentNew()) {
                couponView.setVisibility(View.VISIBLE);
            }

            // When all goods are cross-border the invoice box is disabled, greyed and hidden, so
            // needBillBox stays unchecked and checkOrder skips the invoice check.
            if (getHaitaoCondition() == 2) {
                needBillBox.setEnabled(false);
                needBillBox.setTextColor(getResources().getColor(R.color.cart_999999));
                needBillBox.setVisibility(View.GONE);
            }
        }

        // 计时
        tickerView.setVisibility(View.VISIBLE);
    }

    // 商品列表为空时隐藏
    private void viewsGone() {
        // Clearing settlementResult first means getHaitaoCondition below hits its catch and
        // returns 1, so the non-cross-border branch runs.
        settlementResult = null;
        // 费用
        totalText.setText(Utils.formal_money("0"));
        costTotalText.setText(Utils.formal_money("0"));
        costGiftText.setText("-" + Utils.formal_money("0"));
        costActiveText.setText("-" + Utils.formal_money("0"));
        costBonusText.setText("-" + Utils.formal_money("0"));
        costCarriageText.setText(Utils.formal_money("0"));
        savedText.setText(Utils.formal_money("0"));
        cartpayStyleView.setVisibility(View.VISIBLE);
        cartBillView.setVisibility(View.GONE);
        if (getHaitaoCondition() == 1) { // 非海淘
            cartIDCardView.setVisibility(View.GONE);
            cartBillView.setVisibility(View.VISIBLE);

            haitaoTitleView.setVisibility(View.GONE);
        } else { // 海淘
            cartIDCardView.setVisibility(View.VISIBLE);

            if (isIndependentNew()) {
                couponView.setVisibility(View.VISIBLE);
            }
        }

        // 计时
        tickerView.setVisibility(View.INVISIBLE);
    }

    // 海淘身份证填写完成
    private void idCardVisible() {
        // Fills the name and number only when the result has data; otherwise the check button
        // stays visible.
        if (idCardResult != null && idCardResult.data != null) {
            idCardNameText.setText(idCardResult.data.getReceiver());
            idCardNumText.setText(idCardResult.data.getId_number());

            haitaoHaveCheckedView.setVisibility(View.VISIBLE);
            idCardCheckBut.setVisibility(View.GONE);
            idCardIntroduceText.setText(R.string.cart_settle_id_card_verify_warning);
            idCardIntroduceText.setTextColor(getResources().getColor(R.color.app_content_textcolor_sub));
        }
    }

    // 计时器
    private void updateTimer() {
        // The stored remaining time is divided by 1000 in integer arithmetic, e.g. 90500 becomes
        // 90.
        tickerView.start(CartInfoControl.getInstance().getRemainingTimeInner() / 1000);
    }

    // 总运费
    private String getTotalCarriage() {
        // Freight strings are summed as doubles, e.g. "5" and "8.5" give "13.5"; an exception is
        // logged and the sum so far is returned.
        double d = 0;
        try {
            List<SettlementDetailBean> itemList = settlementResult.data.orders_detail;
            for (int i = 0; i < itemList.size(); i++) {
                    d += NumberUtils.stringToDouble(itemList.get(i).order_info.freight);
            }
        } catch (Exception e) {
            MyLog.error(CartSettleAccountsActivity.class, e.toString());
            e.printStackTrace();
        }

        return d + "";
    }

    // "商家ID列表 EX:1,2"
    private String getSuppliers() {
        // Joins the brand_id of each order with commas, e.g. "1,2"; with no settlement it returns
        // an empty string.
        StringBuilder s = new StringBuilder();
        try {
            List<SettlementDetailBean> itemList = settlementResult.data.orders_detail;
            for (int i = 0; i < itemList.size(); i++) {
                s.append(itemList.get(i).order_info.brand_id);
                if (i != itemList.size() - 1) {
                    s.append(",");
                }
            }
        } catch (Exception e) {
            MyLog.error(CartSettleAccountsActivity.class, e.toString());
            e.printStackTrace();
        }

        return s.toString();
    }

    // "商品SKU列表 EX:1,2"
    private String getGoods() {
        // Flattens the SKUs of all orders into one list with commas between them, e.g. orders
        // [a,b] and [c] give "a,b,c".
        StringBuilder s = new StringBuilder();
        try {
            List<SettlementDetailBean> itemList = settlementResult.data.orders_detail;
            List<SettlementDetailBean.SettlementOrderGood> itemList2;

            for (int i = 0; i < itemList.size(); i++) {
                itemList2 = itemList.get(i).order_goods;

                for (int j = 0; j < itemList2.size(); j++) {
                    s.append(itemList2.get(j).sku_id);
                    if (i != itemList.size() - 1 || j != itemList2.size() - 1) {
                        s.append(",");
                    }
                }
            }
        } catch (Exception e) {
            MyLog.error(CartSettleAccountsActivity.class, e.toString());
            e.printStackTrace();
        }

        return s.toString();
    }

    // "总礼券"
    private String getTotalGiftMoney() {
        // Adds the favourable and coupon discount totals; on any exception it returns "0.0".
        double m = 0;
        try {
            m = NumberUtils.stringToDouble(settlementResult.data.total_favorable_money) + NumberUtils.stringToDouble(settlementResult.data.total_coupon_fav_money);
        } catch (Exception e) {
            MyLog.error(CartSettleAccountsActivity.class, e.toString());
            e.printStackTrace();
        }

        return m + "";
    }

    // 初始化支付信息
    private void clearPayInfo() {
        // Only coinModel among the three models is reset, so payModel is still passed to the next
        // pay type selection.
        payItem = null;
        bankItem = null;
        walletItem = null;
        coinItem = null;
        coinModel = null;

        HashMap<String, Integer> drawables = new HashMap<String, Integer>();
        drawables.put(getString(R.string.cart_settle_pay_type_D), R.drawable.icon_explain_large);
        // The placeholder label begins with the D marker, which setTextDrawable turns into the
        // explain icon.
        setTextDrawable(getString(R.string.cart_settle_pay_type_D) + getString(R.string.cart_settle_pay_type_space) + getString(R.string.cart_settle_please_select), drawables);
    }

    // 重置身份证
    private void resetIdCardInfo() {
        if (getHaitaoCondition() != 1) {
            haitaoHaveCheckedView.setVisibility(View.GONE);
            idCardCheckBut.setVisibility(View.VISIBLE);
        }
    }

    // 设置文字带小图标
    private void setTextDrawable(String text, HashMap<String, Integer> drawables) {
        // Each marker string found in text is covered by a square icon span of iconDp; only its
        // first occurrence is replaced. The map must have an entry for every marker present, or
        // get returns null and intValue throws.
        int dis = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconDp, getResources().getDisplayMetrics());

        String iconD = getString(R.string.cart_settle_pay_type_D);
        String iconA = getString(R.string.cart_settle_pay_type_A);
        String iconB = getString(R.string.cart_settle_pay_type_B);
        String iconC = getString(R.string.cart_settle_pay_type_C);
        SpannableString ss = new SpannableString(text); // 创建对象
        if (text.contains(iconD)) {
            Drawable icon_d = getResources().getDrawable(drawables.get(iconD).intValue());
            icon_d.setBounds(0, 0, dis, dis); // 设置宽高
            VerticalImageSpan icon_da = new VerticalImageSpan(icon_d);
            ss.setSpan(icon_da, text.indexOf(iconD), text.indexOf(iconD) + iconD.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (text.contains(iconA)) {
            Drawable icon_a = getResources().getDrawable(drawables.get(iconA).intValue());
            icon_a.setBounds(0, 0, dis, dis); // 设置宽高
            VerticalImageSpan icon_aa = new VerticalImageSpan(icon_a);
            ss.setSpan(icon_aa, text.indexOf(iconA), text.indexOf(iconA) + iconA.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (text.contains(iconB)) {
            Drawable icon_b = getResources().getDrawable(drawables.get(iconB).intValue());
            icon_b.setBounds(0, 0, dis, dis); // 设置宽高
            VerticalImageSpan icon_ba = new VerticalImageSpan(icon_b);
            ss.setSpan(icon_ba, text.indexOf(iconB), text.indexOf(iconB) + iconB.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        }

        if (text.contains(iconC)) {
            Drawable icon_c = getResources().getDrawable(drawables.get(iconC).intValue());
            icon_c.setBounds(0, 0, dis, dis); // 设置宽高
            VerticalImageSpan icon_ca = new VerticalImageSpan(icon_c);
            ss.setSpan(icon_ca, text.indexOf(iconC), text.indexOf(iconC) + iconC.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        payStyleText.setText(ss);

    }

    // 收货地址错误提示
    private void addressErrDialog() {
        //没有地址时
        if(addressFlag){
            // Reached when the address query succeeded but found no address.
            ToastUtil.show(getString(R.string.cart_address_add_toast));
        }else{
            // Right-hand retry shows progress and queries the address again; the left button only
            // closes the dialog.
            DialogViewer dialogViewer = new DialogViewer(this, null, 0, getString(R.string.cart_address_load_fail), getString(R.string.cart_settle_dialog_cancle), false, getString(R.string.cart_settle_dialog_retry), true, new DialogViewer.DialogListener() {
                @Override
                public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                    if (isRightButtonClick) {
                        SimpleProgressDialog.show(CartSettleAccountsActivity.this);
                        AddrController.getInstance().queryUserAddressListEx();
                    }
                }
            });

            dialogViewer.show();
        }

    }

    // 结算错误提示
    private void settleErrDialog() {
        // Retry calls requestCheckout, which reads addressBean.area_id, so it relies on an address
        // being loaded.
        DialogViewer dialogViewer = new DialogViewer(this, null, 0, getString(R.string.cart_settle_load_fail), getString(R.string.cart_settle_dialog_cancle), false, getString(R.string.cart_settle_dialog_retry), true, new DialogViewer.DialogListener() {
            @Override
            public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                if (isRightButtonClick) {
                    // 重新获取结算数据
                    requestCheckout();
                }
            }
        });

        dialogViewer.show();
    }

    // 未验证身份证
    private void idCardErrDialog() {
        // The right-hand button opens the same verification dialog as the ID card button.
        DialogViewer dialogViewer = new DialogViewer(this, null, 0, getString(R.string.cart_settle_haitao_idcard_null), getString(R.string.cart_settle_dialog_close), false, getString(R.string.cart_settle_dialog_check_idcard), true, new DialogViewer.DialogListener() {
            @Override
            public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                if (isRightButtonClick) {
                    // 身份证核验
                    showIdCardVerifyDialog();
                }
            }
        });

        dialogViewer.show();
    }

    // 未选中支付方式
    private void payErrDialog() {
        // A single acknowledge button that takes no action.
        DialogViewer dialogViewer = new DialogViewer(this, null, 0, getString(R.string.cart_settle_please_select), getString(R.string.cart_settle_dialog_know), new DialogViewer.DialogListener() {
            @Override
            public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
            }
        });

        dialogViewer.show();
    }

    // 发票
    private void invoiceErrDialog() {
        DialogViewer dialogViewer = new DialogViewer(this, null, 0, getString(R.string.cart_settle_bill_not_null), getString(R.string.cart_settle_dialog_know), new DialogViewer.DialogListener() {
            @Override
            public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
            }
        });

        dialogViewer.show();
    }

    /**
     * Default text offers to rebuy; GO_CART and GO_CART_SUCCESS switch to the review text. The
     * left button picks another address, and the right one saves the selected warehouse and then
     * opens the cart or the home page.
     */
    private void showCrossDialog(final String go_type, final HouseResult selectHouseResult) {
        String content = getString(R.string.cart_settle_warehouse_dialog_content_rebuy);
        String leftButton = getString(R.string.cart_settle_warehouse_dialog_readdress);
        String rightButton = getString(R.string.cart_settle_warehouse_dialog_rebuy);
        if (GO_CART.equals(go_type)) {
            content = getString(R.string.cart_settle_warehouse_dialog_content_review);
            rightButton = getString(R.string.cart_settle_warehouse_dialog_review);
        } else if (GO_CART_SUCCESS.equals(go_type)) {
            content = getString(R.string.cart_settle_warehouse_dialog_content_review);
            rightButton = getString(R.string.cart_settle_warehouse_dialog_review);
        }
        DialogViewer dialogViewer = new DialogViewer(this, null, 0, content, leftButton, false, rightButton, true, new DialogViewer.DialogListener() {
            @Override
            public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                if (isLeftButonClick) { // 更换地址
                    AddrController.getInstance().launchUserAddressSelectPage(CartSettleAccountsActivity.this);
                    CpEvent.trig("active_pay_chageaddress");
                }
                if (isRightButtonClick) { // 确定
                    WareManager.getInstance().updateWareHouse(selectHouseResult);
                    // For other go_type values the warehouse is still updated, but no page opens.
                    if (GO_CART.equals(go_type) || GO_CART_SUCCESS.equals(go_type)) {
                        CartInfoControl.getInstance().enterCartMainActivity(CartSettleAccountsActivity.this, "-99");
                    } else if(GO_HOME.equals(go_type)){
                        MainController.getInstance().enterMainActivity(CartSettleAccountsActivity.this);
                    }
                    CpEvent.trig("active_pay_changewebsite");
                }
            }
        });

        dialogViewer.show();
    }

    // 身份验证弹框
    private void showIdCardVerifyDialog() {
        // Needs addressBean, so every caller checks it first; the verified result replaces
        // idCardResult and updates the card display.
        IDCardVerifyDialog idCardVerifyDialog = new IDCardVerifyDialog(this, addressBean.consignee, new CartSettleHaiTaoListener() {
            @Override
            public void handlerHaiTaoInfo(IDCardResult result) {
                idCardResult = result;
                idCardVisible();
            }
        });
        idCardVerifyDialog.show();
    }

    /**
     * Builds the label from markers A (coins), B (wallet) and C (other method), joined by the
     * "add" string, and maps each marker to its icon for setTextDrawable.
     */
    private void doPayStyleShow() {

        // Runs first because it reads settlementResult.data for the amount rows.
        doWalletCoinsShow();
        StringBuilder sb = new StringBuilder();
        String payTypeText;


        HashMap<String, Integer> drawables = new HashMap<String, Integer>();
        if (coinItem != null) {
            sb.append(getString(R.string.cart_settle_pay_type_A) + getString(R.string.cart_settle_pay_type_space)).append(coinItem.getPayName());

            drawables.put(getString(R.string.cart_settle_pay_type_A), R.drawable.icon_weipinbi_normal);
        }

        if (walletItem != null) {
            if (sb.length() != 0)
                sb.append(getString(R.string.cart_settle_pay_type_add));

            sb.append(getString(R.string.cart_settle_pay_type_B) + getString(R.string.cart_settle_pay_type_space)).append(walletItem.getPayName());

            drawables.put(getString(R.string.cart_settle_pay_type_B), R.drawable.icon_qianbao_normal);
        }


        if (payItem != null) {
            String name = payItem.getPayName();
            int payIcon = 0;

            // The icon depends on the pay id, and unknown ids fall back to the explain icon.
            switch (payItem.getPayId()) {
                case 167://微信
                    payIcon = R.drawable.icon_weixing_normal;
                    break;
                case 108://支付宝
                    payIcon = R.drawable.icon_zifubao_normal;
                    break;
                case 122://支付宝二维码
                case 123:
                    payIcon = R.drawable.icon_saoma_zhifubao;
                    break;
                case 50:
                    payIcon = R.drawable.icon_webzifubao_normal;
                    break;
                case 154://微信二维码
                    payIcon = R.drawable.icon_saoma_weixin;
                    break;
                case -5://快捷支付
                    // The bank name and, when present, the card text are added in brackets, so
                    // bankItem must be set for this id.
                    name = payItem.getPayName() + "(" + bankItem.getBank_name() + (TextUtils.isEmpty(bankItem.getCard()) ? "" : bankItem.getCard()) + ")";
                    payIcon = R.drawable.icon_kuaijei_normal;
                    break;
                case -2://银行卡
                case 89:
                    payIcon = R.drawable.icon_yinhang_normal;
                    break;
                case 8://货到付款
                    // For id 8, is_pos 1 picks the card icon and any other value the cash icon.
                    if (payItem.getIs_pos() == 1)
                        payIcon = R.drawable.icon_daofushuaka_normal;
                    else
                        payIcon = R.drawable.icon_daofuxianjin_normal;
                    break;
                default:
                    payIcon = R.drawable.icon_explain_large;
                    break;
            }
            if (sb.length() != 0)
                sb.append(getString(R.string.cart_settle_pay_type_add));

            sb.append(getString(R.string.cart_settle_pay_type_C) + getString(R.string.cart_settle_pay_type_space)).append(name);

            drawables.put(getString(R.string.cart_settle_pay_type_C), payIcon);
        }

        payTypeText = sb.toString();
        setTextDrawable(payTypeText, drawables);
    }

    //显示钱包、微品币的费用情况
    private void doWalletCoinsShow() {
        //实付
        double shouldPay = NumberUtils.stringToDouble(settlementResult.data.total_money_after_fav);

        //微品币信息展示
        if (coinItem != null) {
            // The coin row shows the smaller of the amount due and the coin maximum; e.g. 100 due
            // with a 30 maximum shows -30 and leaves 70 for the wallet.
            String coinRedu = "" + (shouldPay > VipCoinManager.getInstance().getCoinMaxAmount() ? VipCoinManager.getInstance().getCoinMaxAmount() : shouldPay);
            costCoinText.setText("-" + Utils.formal_money(coinRedu));
            settleCoinView.setVisibility(View.VISIBLE);

            shouldPay = Math.max(0, shouldPay - VipCoinManager.getInstance().getCoinMaxAmount());
        } else {
            settleCoinView.setVisibility(View.GONE);
        }

        //钱包
        if (walletItem != null) {
            // The wallet row shows the smaller of what remains and the usable wallet money, e.g.
            // -50 of the 70 left.
            String walletRedu = "" + (shouldPay > WalletManager.getInstance().getWalletEnanleMoney() ? WalletManager.getInstance().getWalletEnanleMoney() : shouldPay);
            costWalletText.setText("-" + Utils.formal_money(walletRedu));
            settleWalletView.setVisibility(View.VISIBLE);
        } else {
            settleWalletView.setVisibility(View.GONE);
        }

        // The total comes from getMoneyRedu, which subtracts in a different order and uses the
        // full amounts.
        totalText.setText(getMoneyRedu());
    }

    private void checkPassWord() {
        // The encrypted password is stored and submitOrder runs again; if no callback comes,
        // nothing is submitted.
        PayOrderController.getInstance().showPasswordByWalletDialog(this, new PayPassprotCallback() {
            @Override
            public void callback(String encryptionPassword) {
                pay_password = encryptionPassword;
                submitOrder();
            }
        });
    }

    // 检查跨仓
    private void checkWarehouseCross() {
        // The warehouse check runs only when some order has brand_id "0"; otherwise the order goes
        // straight to submitOrder.
        if (haveVipsGoods()) {
            WareCrossChecker.check(this, addressBean.area_id, new WareCrossChecker.Callback() {
                @Override
                public void result(boolean isCrossWarehouse, String supportCity, String currentWarehouse, HouseResult selectHouseResult) {
                    // A cross-warehouse result never submits; it only offers the dialog from
                    // doCrossWarehouse.
                    if (isCrossWarehouse) {
                        doCrossWarehouse(currentWarehouse, selectHouseResult);
                    } else {
                        submitOrder();
                    }
                }
            });
        } else {
            submitOrder();
        }
    }

    private void doCrossWarehouse(final String currentWarehouse, final HouseResult selectHouseResult) {
        SimpleProgressDialog.show(this);
        // Sends the current warehouse, the chosen one and the settlement cross_data, and shows a
        // dialog only for a non-null result.
        CartInfoControl.getInstance().requestGetCrossWarehouse(currentWarehouse, selectHouseResult.getWarehouse(), settlementResult.data.cross_data, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                SimpleProgressDialog.dismiss();
                CrossWareHouseResult result = (CrossWareHouseResult) data;
                if (result != null) {
                    String go_type = GO_HOME;

                    // Code 1 picks GO_CART_SUCCESS; code 2 with msg NOT_ASSOCIATED picks GO_CART;
                    // every other case keeps GO_HOME.
                    switch (result.code) {
                        case 1://成功
                            go_type = GO_CART_SUCCESS;
                            break;
                        case 2://失败
                            if (!TextUtils.isEmpty(result.msg)) {
                                switch (result.msg) {
                                    case NOT_ASSOCIATED://去购物车修改商品
                                        go_type = GO_CART;
                                        break;
                                    case TARGET_GOODS_EMPTY://去会场
                                    case OUT_OF_STOCK://去首页
                                        go_type = GO_HOME;
                                        break;
                                }
                            }
                            break;
                    }

                    showCrossDialog(go_type, selectHouseResult);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                SimpleProgressDialog.dismiss();
                ToastUtil.show(status.getMessage());
            }
        });
    }

    private boolean haveVipsGoods() {
        // Returns at the first order whose brand_id is "0".
        for (int i = 0; i < settlementResult.data.orders_detail.size(); i++) {
            if ("0".equals(settlementResult.data.orders_detail.get(i).order_info.brand_id)) {
                return true;
            }
        }

        return false;
    }

    private String getMoneyRedu() {
        // Subtracts the full usable wallet money and the coin maximum, then floors at zero; e.g.
        // 100 - 50 - 30 = 20, while 60 - 50 - 30 = -20 gives 0.
        double redu = NumberUtils.stringToDouble(settlementResult.data.total_money_after_fav);

        if (walletItem != null) {
            redu -= WalletManager.getInstance().getWalletEnanleMoney();
        }
        if (coinItem != null) {
            redu -= VipCoinManager.getInstance().getCoinMaxAmount();
        }

        if (redu <= 0) {
            redu = 0;
        }

        return Utils.formal_money(redu + "");
    }

    // 1 全部为普通商品 2 全部为海淘商品 3 普通与海淘混合
    private int getHaitaoCondition() {
        // Any cross-border item sets 2 and any normal item sets 1, and their sum is the result:
        // only normal gives 1, only cross-border gives 2, both give 3. No items give 0, reported
        // as 1, and any exception, including no settlement yet, also gives 1.
        int type = 1;
        int haitaoNum = 0;
        int normalHaitaoNum = 0;
        List<SettlementDetailBean> itemList;
        List<SettlementDetailBean.SettlementOrderGood> itemList2;

        try {
            itemList = settlementResult.data.orders_detail;
            for (int i = 0; i < itemList.size(); i++) {
                itemList2 = itemList.get(i).order_goods;

                for (int j = 0; j < itemList2.size(); j++) {
                    String saleStyle = itemList2.get(j).sale_style;

                    if ("1".equals(itemList2.get(j).isHaitao) || "12".equals(saleStyle)
                        || "13".equals(saleStyle) || "17".equals(saleStyle)
                        || "18".equals(saleStyle)) {
                        haitaoNum = 2;
                    } else {
                        normalHaitaoNum = 1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 出错时按普通商品处理
            haitaoNum = 0;
            normalHaitaoNum = 1;
        }

        type = haitaoNum + normalHaitaoNum;
        return type == 0 ? 1 : type;
    }

    //是否为新版独立购
    private boolean isIndependentNew() {
        // True only for the single-item flow, buyType 1.
        return (buyType == 1);
    }

    //请求结算页面接口
    private void requestCheckout() {
        // The progress dialog shown here is closed by onSettleSuccess, onSettleFailed, doHaitao or
        // the unsupported branch below.
        SimpleProgressDialog.show(this);
        if (buyType == 0) {
            String coupon_type = null;
            String favourable_id = null;
            String brand_coupon = null;

            // Coupon choice is read from preferences with the same mapping that submitOrder uses,
            // so the quote and the order agree.
            int type = PreferencesUtils.getIntByKey("cart_gifts_type");
            if (type == 1) {
                brand_coupon = PreferencesUtils.getStringByKey("cart_gifts_id");

                coupon_type = "101";
            } else if (type != -1) {
                favourable_id = PreferencesUtils.getStringByKey("cart_gifts_id");
                if (!TextUtils.isEmpty(favourable_id)) {
                    if (type == 3) {
                        coupon_type = "2";
                    } else if (type == 2) {
                        coupon_type = "1";
                    }

                }
            }

            // Stores the response and then hands off to onSettleSuccess; failures go to
            // onSettleFailed.
            CartInfoControl.getInstance().requestGetSettleInfo(coupon_type, favourable_id, brand_coupon, null, addressBean.area_id, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    // 保存结算数据列表
                    settlementResult = (SettlementResult) data;
                    onSettleSuccess();
                }

                @Override
                public void onFailed(AjaxStatus status) {
                    super.onFailed(status);
                    onSettleFailed();
                }
            });

        } else if (buyType == 1) { // 独立购
            // The single-item quote includes the coupon chosen on the coupon page, so a coupon
            // change refreshes the prices.
            CartInfoControl.getInstance().requestFastCheckout(size_id, size_num, addressBean.area_id, haitao_coupon, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    // 保存结算数据列表
                    settlementResult = (SettlementResult) data;
                    onSettleSuccess();
                }

                @Override
                public void onFailed(AjaxStatus status) {
                    super.onFailed(status);
                    onSettleFailed();
                }
            });

        } else { //预售
            ToastUtil.show("暂不支持");
            SimpleProgressDialog.dismiss();
        }
    }


    /**
     * Adds market_price times num for every item and subtracts payable_total_money; e.g. 50×1 +
     * 30×2 - 90 gives "20.0". Any parse failure returns null.
     */
    private String gethaitaoSavedMoney() {
        float saved = 0;
        String savedMoney;

        try {
            List<SettlementDetailBean> list = settlementResult.data.orders_detail;

            for (int i = 0; i < list.size(); i++) {
                ArrayList<SettlementDetailBean.SettlementOrderGood> list2 = list.get(i).order_goods;

                for (int j = 0; j < list2.size(); j++) {
                    float market_price = Float.parseFloat(list2.get(j).market_price);
                    float sale_price = market_price * Float.parseFloat(list2.get(j).num);

                    saved += sale_price;
                }
            }

            saved = saved - Float.parseFloat(settlementResult.data.payable_total_money);
            savedMoney = "" + saved;

        } catch (Exception e) {
            MyLog.error(CartSettleAccountsActivity.class, e.toString());
            e.printStackTrace();
            savedMoney = null;
        }


        return savedMoney;
    }

    /**
     * Maps buyType 0 to "1" and 1 to "4"; presale types give null.
     */
    private String getSourceType() {
        String sourceType = null;
        if (buyType == 0) {
            sourceType = "1";
        } else if (buyType == 1) {
            sourceType = "4";
        }

        return sourceType;
    }


    /**
     * Joins every item's sale_style with commas across all orders, in the same order as getGoods,
     * for the weekend tip request.
     */
    private String getProductSaleStyle() {
        StringBuilder s = new StringBuilder();
        try {
            List<SettlementDetailBean> itemList = settlementResult.data.orders_detail;
            List<SettlementDetailBean.SettlementOrderGood> itemList2;

            for (int i = 0; i < itemList.size(); i++) {
                itemList2 = itemList.get(i).order_goods;

                for (int j = 0; j < itemList2.size(); j++) {
                    s.append(itemList2.get(j).sale_style);
                    if (i != itemList.size() - 1 || j != itemList2.size() - 1) {
                        s.append(",");
                    }
                }
            }
        } catch (Exception e) {
            MyLog.error(CartSettleAccountsActivity.class, e.toString());
            e.printStackTrace();
        }

        return s.toString();
    }
}
