/*
 * Shows one order's details, taking the order from the shared OrderController and offering the
 * actions the server allows on it. setData is the hub: it stores the current order in mOrder,
 * fills the order, consignee and payment views, and rebuilds the product rows. It also starts two
 * asynchronous requests, one for the tip texts and one for the order's operation status, which
 * later toggle the tip line, the modify-address button and the footer buttons. Changing the
 * address is a loop. The modify button opens the address picker, the chosen address comes back
 * through the "modify_consignee_address_broadCast" broadcast, and the modify request then triggers
 * a detail refetch that calls setData again.
 */
package com.synerel.hd.order.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.math.BigDecimal;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.addrcenter.controller.AddrController;
import com.synerel.hd.addrcenter.model.entity.UserAddress;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.common.base.BaseResult;
import com.synerel.hd.common.dynamicresource.CommonController;
import com.synerel.hd.common.dynamicresource.DynamicResourceResult;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.order.controller.OrderController;
import com.synerel.hd.order.controller.OrderStatus;
import com.synerel.hd.order.model.entity.OrderBean;
import com.synerel.hd.order.model.entity.ProductBean;
import com.synerel.hd.order.model.response.NewOrderDetailResult;
import com.synerel.hd.order.model.response.OrderOpStatusResult;
import com.synerel.hd.salesreturn.controller.ReturnGoodsController;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.statistics.CpEvent;

/**
 * 订单详情页
 */
public class OrderDetailFragment extends BaseFragment {
    /**
     * Shared controller singleton; setData reads the current order from it, and refreshOrderInfo
     * replaces that order after an address change.
     */
    protected OrderController mController = OrderController.getInstance();
    protected TextView order_sn_TV;
    protected TextView order_time_TV;
    protected TextView order_pay_type_TV;
    protected TextView order_status_TV;
    protected TextView order_consignee_TV;
    protected TextView order_mobile_TV;
    protected TextView order_address_TV;
    protected TextView order_invoice_TV;
    protected TextView order_receive_time_TV;
    protected TextView order_product_total_TV;
    protected TextView order_wallet_money_TV;
    protected TextView order_favourable_money_TV;
    protected TextView order_pay_total_TV;
    protected TextView order_coupon_total_TV;
    protected ViewGroup order_product_custom_VG;
    protected LinearLayout order_coupon_total_LL;
    protected LinearLayout order_opretion_LL;
    protected TextView order_return_TV;
    protected TextView cancel_order_TV;
    protected TextView continue_pay_tv;
    protected TextView repurchase_tv;
    protected TextView order_shipping_fee_TV;
    protected LinearLayout ex_fav_money_ll;
    protected LinearLayout order_wallet_money_LL;
    protected TextView order_virtual_money_TV;
    protected LinearLayout order_virtual_money_LL;
    protected TableRow order_invoice_panel_TR;
    protected View receive_LL;
    /**
     * Row holding the ID card number; setData shows it only for cross-border ("1" haitao) orders
     * that have a non-empty ID number.
     */
    private View order_id_card_number_tb;
    private TextView order_id_card_tv;

    /**
     * Marker shown when the order's isHaitao flag is "1"; setData only ever makes it visible.
     */
    protected TextView native_haitao_title_icon;

    /**
     * 修改地址
     */

    private Button orderModifyBtn;
    /**
     * Tip line above the order info, filled by showModifyTips from the cached dynamic tip texts.
     */
    private TextView order_info_tips;
    /**
     * Divider shown and hidden together with order_info_tips.
     */
    private View order_info_tips_lines;
    /**
     * Set by setData and read by every click listener and callback, so those handlers rely on
     * setData having run with a non-null order.
     */
    protected OrderBean mOrder;

    /**
     * Layout inflated by BaseFragment; every id looked up in initView must exist in it.
     */
    @Override
    protected int provideLayoutResId() {
        return R.layout.order_detail_fragment;
    }

    /**
     * Only looks up views; nothing is filled here, because setData needs these references and
     * would fail on any that stayed null.
     */
    @Override
    protected void initView(View rootView) {
        /** 订单信息 */
        order_sn_TV = (TextView) rootView.findViewById(R.id.order_sn_tv);
        order_time_TV = (TextView) rootView.findViewById(R.id.order_time_tv);
        order_pay_type_TV = (TextView) rootView.findViewById(R.id.order_pay_type_tv);
        order_status_TV = (TextView) rootView.findViewById(R.id.order_status_tv);
        order_invoice_panel_TR = (TableRow) rootView.findViewById(R.id.order_invoice_panel_tr);

        /** 收货人信息 */
        receive_LL = rootView.findViewById(R.id.receive_info_ll);
        // The consignee, mobile, address and invoice views are looked up inside the receive-info
        // container rather than the whole root.
        order_consignee_TV = (TextView) receive_LL.findViewById(R.id.order_consignee_tv);
        order_mobile_TV = (TextView) receive_LL.findViewById(R.id.order_mobile_tv);
        order_address_TV = (TextView) receive_LL.findViewById(R.id.order_address_tv);
        order_invoice_TV = (TextView) receive_LL.findViewById(R.id.order_invoice_tv);
        order_receive_time_TV = (TextView) rootView.findViewById(R.id.order_receive_time_tv);
        order_id_card_number_tb = rootView.findViewById(R.id.order_id_card_number_tb);
        order_id_card_tv = (TextView) rootView.findViewById(R.id.order_id_card_tv);
        /** 付款信息 */
        order_product_total_TV = (TextView) rootView.findViewById(R.id.order_product_total_tv);
        order_wallet_money_TV = (TextView) rootView.findViewById(R.id.order_wallet_money_tv);
        order_favourable_money_TV = (TextView) rootView.findViewById(R.id.order_ex_fav_money_tv);
        order_pay_total_TV = (TextView) rootView.findViewById(R.id.order_pay_total_tv);
        order_coupon_total_TV = (TextView) rootView.findViewById(R.id.order_coupon_total_tv);
        order_shipping_fee_TV = (TextView) rootView.findViewById(R.id.order_shipping_fee_tv);
        order_product_custom_VG = (ViewGroup) rootView.findViewById(R.id.order_product_custom_ll);
        order_coupon_total_LL = (LinearLayout) rootView.findViewById(R.id.order_coupon_total_ll);
        ex_fav_money_ll = (LinearLayout) rootView.findViewById(R.id.ex_fav_money_ll);
        order_virtual_money_LL = (LinearLayout) rootView.findViewById(R.id.order_virtual_money_ll);
        order_virtual_money_TV = (TextView) rootView.findViewById(R.id.order_virtual_money_tv);
        order_wallet_money_LL = (LinearLayout) rootView.findViewById(R.id.order_wallet_money_ll);
        /** 下方操作按钮布局 */
        order_opretion_LL = (LinearLayout) rootView.findViewById(R.id.order_opretion_ll);
        order_return_TV = (TextView) rootView.findViewById(R.id.order_return_tv);
        cancel_order_TV = (TextView) rootView.findViewById(R.id.cancel_order_tv);
        repurchase_tv = (TextView) rootView.findViewById(R.id.repurchase_tv);
        continue_pay_tv = (TextView) rootView.findViewById(R.id.continue_pay_tv);
        orderModifyBtn = (Button) rootView.findViewById(R.id.order_modify);
        order_info_tips = (TextView) rootView.findViewById(R.id.order_info_tips);
        order_info_tips_lines = rootView.findViewById(R.id.order_info_tips_lines);
        native_haitao_title_icon = (TextView) rootView.findViewById(R.id.native_haitao_title_icon);
    }

    @Override
    protected void initListener() {
        // Logs the withdraw event with the order number, then hands off to the return-goods flow,
        // which receives only the activity and not the order.
        order_return_TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CpEvent cpEvent = new CpEvent("active_user_order_detail_withdraw");
                CpEvent.start(cpEvent);
                CpEvent.property(cpEvent, mOrder.getOrder_sn());
                CpEvent.end(cpEvent);
                ReturnGoodsController.getInstance().showReturnGoods(
                        getActivity());
            }
        });
        // Cancelling needs a confirmation; only the right-hand "确认" button sends the cancel
        // request.
        cancel_order_TV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogViewer dialogViewer = new DialogViewer(getActivity(), null, 0, "确认取消订单?", "取消", false, "确认", true, new DialogViewer.DialogListener() {

                    @Override
                    public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                        // The progress dialog opened here is closed in both callbacks, so it
                        // cannot outlive the request.
                        if (isRightButtonClick) {
                            SimpleProgressDialog.show(getActivity());
                            CpEvent cpEvent = new CpEvent("active_user_order_cancel_click");
                            CpEvent.start(cpEvent);
                            CpEvent.property(cpEvent, mOrder.getOrder_sn());
                            CpEvent.end(cpEvent);
                            OrderController.getInstance().cancelOrder(mOrder.getOrder_sn(), new VipAPICallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    super.onSuccess(data);
                                    SimpleProgressDialog.dismiss();
                                    // The screen is closed first, then the
                                    // ORDER_CANCEL_SUCCESS_ACTION local broadcast goes out so
                                    // registered receivers can react to the cancel.
                                    getActivity().finish();
                                    LocalBroadcasts.sendLocalBroadcast("ORDER_CANCEL_SUCCESS_ACTION");
                                }

                                @Override
                                public void onFailed(AjaxStatus status) {
                                    super.onFailed(status);
                                    SimpleProgressDialog.dismiss();
                                }
                            });
                        }
                    }
                });
                dialogViewer.show();
            }
        });

        // If the order needs confirmation before its address changes, the user first sees a dialog
        // with the cached tip text. Otherwise the address picker opens right away with no notice.
        // In both cases the chosen address returns through the broadcast handled in
        // onReceiveBroadcast.
        orderModifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OrderStatus.needConfirmModifyAddress(mOrder)) {
                    showModifyDialog();
                } else {
                    AddrController.getInstance().launchUserAddressSelectPageEx(fragmentActivity, null, "page_from_order_modify");
                }
            }
        });

        // Offered for timed-out orders. An independent-buy first product goes straight to
        // checkout, and any other order is re-added to the cart as a whole.
        repurchase_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the first product decides the branch. Its is_independent string is parsed
                // as an int and passed with whether the order's haitao flag is "1".
                if (mOrder.getProducts().size() > 0 && mOrder.getProducts().get(0) != null
                        && Utils.isIndependentBuyProduct(Integer.parseInt(mOrder.getProducts().get(0).getIs_independent()),
                        "1".equals(mOrder.getIsHaitao()))) {
                    DialogViewer viewer = new DialogViewer(getActivity(), null, 0, "订单超时，可以重新购买", "取消", false, "立即购买",
                            true, new DialogViewer.DialogListener() {
                                @Override
                                public void onDialogClick(Dialog dialog, boolean isLeftButonClick,
                                                          boolean isRightButtonClick) {
                                    if (isRightButtonClick) {

                                        // Checkout receives only the first product's size id and
                                        // quantity.
                                        CartInfoControl.getInstance().enterCartSettleAccountsActivity(
                                                getActivity(), mOrder.getProducts().get(0).getSize_id(),
                                                mOrder.getProducts().get(0).getNum());
                                    }
                                }
                            });
                    viewer.show();
                } else {
                    DialogViewer dialogViewer = new DialogViewer(getActivity(), null, 0, "订单超时，可将商品重新加入购物车", "知道了", false, "加入购物车",
                            true, new DialogViewer.DialogListener() {
                                @Override
                                public void onDialogClick(Dialog dialog, boolean isLeftButonClick,
                                                          boolean isRightButtonClick) {
                                    if (isRightButtonClick) {
                                        // Builds parallel comma-separated lists. For sizes 101 and
                                        // 205 with quantities 2 and 1, the loop yields "101,205,"
                                        // and "2,1,", and the substrings below drop the trailing
                                        // commas.
                                        String size_ids = "";
                                        String nums = "";
                                        for (ProductBean product : mOrder.getProducts()) {
                                            size_ids = size_ids + product.getSize_id() + ",";
                                            nums = nums + product.getNum() + ",";
                                        }
                                        // Removes the last character, the comma appended after the
                                        // final product.
                                        size_ids = size_ids.substring(0, size_ids.length() - 1);
                                        nums = nums.substring(0, nums.length() - 1);
                                        SimpleProgressDialog.show(getActivity());
                                        CartInfoControl.getInstance().requestMultiAddCart(size_ids, nums, new VipAPICallback() {
                                            @Override
                                            public void onSuccess(Object data) {
                                                super.onSuccess(data);
                                                SimpleProgressDialog.dismiss();
                                                // Closes this screen, then opens the cart page with
                                                // the "-99" argument.
                                                getActivity().finish();
                                                CartInfoControl.getInstance().enterCartMainActivity(getActivity(), "-99");
                                            }

                                            @Override
                                            public void onFailed(AjaxStatus status) {
                                                super.onFailed(status);
                                                ToastUtil.show("加入购物车失败!");
                                                SimpleProgressDialog.dismiss();
                                            }
                                        });
                                    }
                                }
                            });
                    dialogViewer.show();
                }
            }
        });
        // The pay flow is started with only the activity, so the controller works out which order
        // to pay; the event is logged afterwards with this order's number.
        continue_pay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderController.getInstance().continuePayOrder(getActivity());
                CpEvent cpEvent = new CpEvent("active_user_order_detail_pay");
                CpEvent.start(cpEvent);
                CpEvent.property(cpEvent, mOrder.getOrder_sn());
                CpEvent.end(cpEvent);
            }
        });
    }

    /**
     * All filling is done by setData, so a refresh can reuse it without repeating initView.
     */
    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        setData();
    }

    /**
     * The one action this fragment listens for; it must match the string compared in
     * onReceiveBroadcast.
     */
    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{"modify_consignee_address_broadCast"};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        // The address is read from AddrController's stored operation address, not from the intent.
        if ("modify_consignee_address_broadCast".equals(action)) {
            modifyAddress(AddrController.getInstance().getOperaUserAddress());
        }
    }

    /**
     * If the controller has no current order, the activity is closed and nothing is filled.
     * refreshOrderInfo calls this method again, so each call rewrites the views and rebuilds the
     * product list rather than adding to it.
     */
    public void setData() {
        mOrder = mController.getCurrentOrder();
        if (mOrder == null) {
            getActivity().finish();
            return;
        } else {
            // Reads the isHaitao field directly; later checks use getIsHaitao.
            if ("1".equals(mOrder.isHaitao)) {
                native_haitao_title_icon.setVisibility(View.VISIBLE);
            }

            /** 订单状态信息 */
            order_sn_TV.setText(mOrder.getOrder_sn());
            if (order_time_TV != null) {
                // add_time is multiplied by a long literal, so seconds become milliseconds in long
                // arithmetic before formatting as "yyyy-MM-dd".
                order_time_TV.setText(com.synerel.sdk.base.utils.Utils.formatDate(mOrder.getAdd_time() * 1000l, "yyyy-MM-dd"));
            }
            if (order_pay_type_TV != null) {
                order_pay_type_TV.setText(mOrder.getPay_type_name());
            }
            if (order_status_TV != null) {
                String status = mOrder.getOrder_status_name();
                order_status_TV.setText(status);
            }
            /** 收货人信息 */
            order_consignee_TV.setText(mOrder.getBuyer());
            order_mobile_TV.setText(mOrder.getMobile());
            order_address_TV.setText(mOrder.getArea_name() + mOrder.getAddress());
            order_receive_time_TV.setText(mOrder.getTransport_day_name());

            // Both conditions are needed: the order must be haitao "1" and the ID number must be
            // non-null and non-empty before the row is shown.
            if ("1".equals(mOrder.getIsHaitao()) && !Utils.isNull(mOrder.getId_number())) {
                order_id_card_tv.setText(mOrder.getId_number());
                order_id_card_number_tb.setVisibility(View.VISIBLE);
            } else {
                order_id_card_number_tb.setVisibility(View.GONE);
            }

            // The invoice row is shown only when the order carries invoice text.
            if (!TextUtils.isEmpty(mOrder.getInvoice())) {
                order_invoice_panel_TR.setVisibility(View.VISIBLE);
                if (receive_LL != null) {
                    order_invoice_TV.setText(mOrder.getInvoice());
                }
            }
            /** 付款信息 */
            BigDecimal sum = BigDecimal.ZERO;
            for (ProductBean product : mOrder.getProducts()) {
                // The product total is recomputed from line items rather than taken from the
                // order. For example, 2 units at 59.5 plus 1 at 20 gives 139.0. The value is shown
                // as an exact decimal string, so it keeps the ".0".
                sum = sum.add(BigDecimal.valueOf(product.getVipshop_price())
                        .multiply(BigDecimal.valueOf(product.getNum())));
            }
            // toPlainString keeps the sum in plain decimal notation, never exponent form, before
            // it is set with the currency prefix.
            com.synerel.sdk.base.utils.Utils.setTextViewText(order_product_total_TV, getString(R.string.cart_money), sum.toPlainString()
                    + "");
            // The extra discount uses the minus-prefixed money format. Its row's visibility is
            // decided further down by isEmptyOrZero.
            com.synerel.sdk.base.utils.Utils.setTextViewText(order_favourable_money_TV,
                    getString(R.string.cart_money_minus), mOrder.getEx_fav_money() + "");
            com.synerel.sdk.base.utils.Utils.setTextViewText(order_pay_total_TV, getString(R.string.cart_money), mOrder.getMoney() + "");

            com.synerel.sdk.base.utils.Utils.setTextViewText(order_shipping_fee_TV, getString(R.string.cart_money), mOrder.getCarriage() + "");

            com.synerel.sdk.base.utils.Utils.setTextViewText(order_coupon_total_TV, getString(R.string.cart_money_minus),
                    mOrder.getFavourable_money() + "");
            // Built inline rather than through setTextViewText. A virtual money of 5 with 500
            // points shows as "¥5元(500个)".
            order_virtual_money_TV.setText("¥" + mOrder.getVirtual_money() + "元(" + mOrder.getVirtual_integral() + "个)");

            // The text is always set; the row around it is then hidden when the surplus is empty
            // or zero.
            com.synerel.sdk.base.utils.Utils.setTextViewText(order_wallet_money_TV, getString(R.string.cart_money), mOrder.getSurplus());
            if (StringUtils.isEmptyOrZero(mOrder.getSurplus())) {
                order_wallet_money_LL.setVisibility(View.GONE);
            } else {
                order_wallet_money_LL.setVisibility(View.VISIBLE);
            }

            // The virtual-money row depends on the point count, not the money amount.
            if (StringUtils.isEmptyOrZero(mOrder.getVirtual_integral())) {
                order_virtual_money_LL.setVisibility(View.GONE);
            } else {
                order_virtual_money_LL.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isEmptyOrZero(mOrder.getEx_fav_money())) {
                ex_fav_money_ll.setVisibility(View.GONE);
            } else {
                ex_fav_money_ll.setVisibility(View.VISIBLE);
            }

            // The favourable money is turned into a string with + "" so the same empty-or-zero
            // check can hide the coupon row.
            if (StringUtils.isEmptyOrZero(mOrder.getFavourable_money() + "")) {
                order_coupon_total_LL.setVisibility(View.GONE);
            } else {
                order_coupon_total_LL.setVisibility(View.VISIBLE);
            }
            //订单修改信息
            getOrderModifyMessage();
            /** 按钮操作 */
            checkOrderModify();
            // The tips and operation-status requests above finish later and update their views
            // asynchronously, while the product rows are built at once.
            setProductAdapter();
        }

    }

    /**
     * Clears earlier rows first so repeated setData calls don't duplicate products. Each row comes
     * from the adapter's getView with no recycled view and is added straight to the plain
     * container. A null product list hides the container.
     */
    private void setProductAdapter() {
        order_product_custom_VG.removeAllViews();
        OrderProductAdapter orderProductAdapter = new OrderProductAdapter(getActivity());
        if (mOrder.getProducts() != null) {
            orderProductAdapter.setList(mOrder.getProducts());
            order_product_custom_VG.setVisibility(View.VISIBLE);
            for (int i = 0; i < orderProductAdapter.getCount(); i++) {
                order_product_custom_VG.addView(orderProductAdapter.getView(i, null, order_product_custom_VG));
            }
        } else {
            order_product_custom_VG.setVisibility(View.GONE);
        }
    }

    /**
     * Four footer buttons. Return and cancel come from the server status flags ("1" shows them),
     * while repurchase and continue-pay come from local OrderStatus checks on mOrder. The footer
     * container is shown only when at least one button is visible.
     */
    private void setFootShow(OrderOpStatusResult.OrderOpStatusBean statusBean) {

        boolean opretionFlag = false;
        if ("1".equals(statusBean.return_status)) {
            opretionFlag = true;
            order_return_TV.setVisibility(View.VISIBLE);
        } else {
            order_return_TV.setVisibility(View.GONE);
        }

        if ("1".equals(statusBean.cancel_status)) {
            opretionFlag = true;
            cancel_order_TV.setVisibility(View.VISIBLE);
        } else {
            cancel_order_TV.setVisibility(View.GONE);
        }

        if (OrderStatus.isRePurchase(mOrder)) {
            opretionFlag = true;
            repurchase_tv.setVisibility(View.VISIBLE);
        } else {
            repurchase_tv.setVisibility(View.GONE);
        }

        if (OrderStatus.isUnpaid(mOrder)) {
            opretionFlag = true;
            continue_pay_tv.setVisibility(View.VISIBLE);
        } else {
            continue_pay_tv.setVisibility(View.GONE);
        }

        if (opretionFlag) {
            order_opretion_LL.setVisibility(View.VISIBLE);
        } else {
            order_opretion_LL.setVisibility(View.GONE);
        }


    }

    /**
     * 查询订单可操作状态（修改地址等）
     */
    private void checkOrderModify() {
        // Asks the server for allowed operations, keyed by order number and area id. On success
        // with code 1 and data, it sets the modify button and all footer buttons. On any other
        // result or failure it hides only the modify button and leaves the footer as laid out.
        OrderController.getInstance().reqOrderStatus(mOrder.getOrder_sn(), mOrder.getArea_id(), new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                OrderOpStatusResult result = (OrderOpStatusResult) data;
                if (result != null && result.code == 1 && result.data != null) {
                    orderModifyBtn.setVisibility("1".equals(result.data.modify_status) ? View.VISIBLE : View.GONE);

                    setFootShow(result.data);
                } else {
                    orderModifyBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                orderModifyBtn.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The three tip texts are cached in OrderController. When all three are already cached, the
     * request is skipped and the tips are applied at once; otherwise they are fetched once and
     * stored for later screens and dialogs.
     */
    private void getOrderModifyMessage() {
        if (OrderController.getInstance().getModifyOrderTips().size() == 3) {
            showModifyTips();
            return;
        }
        // The three resource codes are joined with commas into one request parameter.
        String codes = "ORDER_TIPS_AFTER_DELIVER_MODIFEY_AFFIRM" + "," + "ORDER_TIPS_AFTER_DELIVER_MODIFEYING" + "," +
                "ORDER_TIPS_AFTER_DELIVER_MODIFEY";
        CommonController.getInstance().getDynamicResource(codes, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                DynamicResourceResult result = (DynamicResourceResult) data;
                if (result != null && result.code == 1 && result.data != null) {
                    OrderController.getInstance().setModifyOrderTips(result.data);
                    showModifyTips();
                }
            }

            // On failure the tip views keep their current visibility, and showModifyDialog falls
            // back to string resources.
            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);

            }
        });
    }

    /**
     * The tip is shown only for orders modified after delivery that still need confirmation before
     * their address changes; all other orders hide both the tip and its divider.
     */
    private void showModifyTips() {
        if (mOrder.modified_after_deliver && OrderStatus.needConfirmModifyAddress(mOrder)) {
            order_info_tips.setText(OrderController.getInstance().getOneModifyOrderTip("ORDER_TIPS_AFTER_DELIVER_MODIFEY"));
            order_info_tips_lines.setVisibility(View.VISIBLE);
            order_info_tips.setVisibility(View.VISIBLE);
        } else {
            order_info_tips_lines.setVisibility(View.GONE);
            order_info_tips.setVisibility(View.GONE);
        }
    }

    /**
     * A null address is ignored. On success with code 1 the progress dialog stays open, because
     * refreshOrderInfo dismisses it after refetching; every other outcome dismisses it here.
     */
    private void modifyAddress(UserAddress address) {
        if (address != null) {
            SimpleProgressDialog.show(fragmentActivity);
            OrderController.getInstance().requestModifyOrderAddress(mOrder.getOrder_sn(), address, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    BaseResult result = (BaseResult) data;
                    // Any server message is shown first, so a successful change can show that
                    // message and then "修改成功".
                    if (result != null && !Utils.isNull(result.msg)) {
                        ToastUtil.show(result.msg);
                    }
                    if (result != null && result.code == 1) {
                        ToastUtil.show("修改成功");
                        refreshOrderInfo();
                    } else {
                        SimpleProgressDialog.dismiss();
                    }
                }

                @Override
                public void onFailed(AjaxStatus status) {
                    super.onFailed(status);
                    ToastUtil.show(status.getMessage());
                    SimpleProgressDialog.dismiss();
                }
            });
        }
    }

    /**
     * The confirmation text comes from the cached AFFIRM tip, falling back to a string resource
     * when the tip is missing.
     */
    public void showModifyDialog() {
        String msg = OrderController.getInstance().getOneModifyOrderTip("ORDER_TIPS_AFTER_DELIVER_MODIFEY_AFFIRM");
        DialogViewer dialogViewer = new DialogViewer(fragmentActivity, null, 0, Utils
                .isNull(msg) ? getString(R.string.order_modify_dialog_content) : msg, getString(R.string.cart_settle_dialog_cancle), false,
                getString(R.string.order_modify_go_on), true, new DialogViewer.DialogListener() {
            @Override
            public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                if (isRightButtonClick) {
                    // The MODIFEYING tip, or its fallback resource, is handed to the address
                    // picker as its notice text.
                    String notice = OrderController.getInstance().getOneModifyOrderTip("ORDER_TIPS_AFTER_DELIVER_MODIFEYING");
                    AddrController.getInstance().launchUserAddressSelectPageEx(fragmentActivity, Utils
                            .isNull(notice) ? getString(R.string.order_modify_title_content) : notice, "page_from_order_modify");

                }
            }
        });
        dialogViewer.show();
    }

    /**
     * Refetches using the order number held by the controller. On success it replaces the
     * controller's current order, broadcasts "order_logistics_refresh" so listeners can reload,
     * reruns setData and closes the progress dialog left open by modifyAddress. On failure it only
     * closes the dialog.
     */
    private void refreshOrderInfo() {
        OrderController.getInstance().reqOrderDetailNew(OrderController.getInstance().getCurrentOrder().getOrder_sn(), new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                NewOrderDetailResult result = (NewOrderDetailResult) data;
                // setData reads this stored order next, so a null result.data makes setData close
                // the activity.
                OrderController.getInstance().setCurrentOrder(result.data);
                LocalBroadcasts.sendLocalBroadcast("order_logistics_refresh");
                setData();
                SimpleProgressDialog.dismiss();
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                SimpleProgressDialog.dismiss();
            }


        });
    }
}
