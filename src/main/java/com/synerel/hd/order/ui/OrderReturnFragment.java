/*
 * Shows the return and refund details of the current order, loaded from OrderController and then
 * from a return-detail request. initData and the "activity_result_modify" broadcast both call
 * doData, which re-reads the current order and calls getReturnInfo. On a response with data, the
 * callback stores returnGoodsDetailBean and fills the screen in order: handleMoneyInfo fills the
 * amount rows, showStatusView builds the status area, and handleStatus shows either the pickup
 * address or the mail-back address and sets the action buttons. The order and
 * returnGoodsDetailBean fields are shared state that the click listeners read later, so the cancel
 * and modify buttons expect a detail response to have already arrived.
 */
package com.synerel.hd.order.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.addrcenter.model.entity.UserAddress;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.order.controller.OrderController;
import com.synerel.hd.order.model.entity.OrderBean;
import com.synerel.hd.order.model.entity.ReturnApply;
import com.synerel.hd.order.model.entity.ReturnGoodsDetailBean;
import com.synerel.hd.order.model.response.ReturnGoodsDetailResult;
import com.synerel.hd.salesreturn.controller.ReturnGoodsController;
import com.synerel.hd.salesreturn.model.Address;
import com.synerel.hd.salesreturn.model.ReturnAddressResult;
import com.synerel.hd.salesreturn.model.ReturnCancelResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Covers the deprecated Resources.getColor(int) and Html.fromHtml(String) calls used below.
 */
@SuppressWarnings("deprecation")
public class OrderReturnFragment extends BaseFragment {

	public TextView refund_order_fee,refund_fee;
	
	/**
	 * Row containers for the money breakdown; handleMoneyInfo toggles each to VISIBLE or GONE
	 * depending on its amount.
	 */
	public View refund_order_fee_layout,refund_back_fee_layout,receive_time_tr,
				must_return_money_layout,refund_money_layout,refund_surplus_layout,
				refund_vip_coin_layout,refund_coupon_layout;
	
	
	/**
	 * Container views that switch between the pickup-address section and the mail-back-address
	 * section; each section is shown only after its data arrives.
	 */
	private View return_money_bottom_layout, order_return_address_include, order_receive_address_include,return_address_tableview;

    private TextView return_address_TV;
    private TextView return_consignee_TV;
    private TextView return_code_TV;
    private TextView return_tel_TV;
    private TextView return_address_textview;
    public TextView return_back_fee_des_text;


    private Button receive_address_modify, returnCancelBut, fresh_btn;
    private View return_load_fail, return_content_scrollview;

    private TextView receive_consignee_tv, receive_tel_tv, receive_address_tv, receive_time;

    /**
     * Set in doData from OrderController; its order_sn keys every request this fragment makes.
     */
    private OrderBean order;

    /**
     * Null until a detail response arrives with non-null data, and replaced on each reload; the
     * money, status and address code and the modify click all read it.
     */
    ReturnGoodsDetailBean returnGoodsDetailBean;
    public TextView must_return_money_text, refund_good_money, must_return_money,
            refund_money_tv, refund_money, refund_surplus,
            refund_vip_coin, refund_gits_money, refund_coupon_txt, refund_voucher_txt, refund_order_fee_des;

    public View refund_fee_layout, refund_back_fee_lines,refund_good_money_layout;

    /**
     * Fee description templates copied from the money info in handleMoneyInfo; the order fee one
     * may hold a "%" placeholder for the amount.
     */
    private String refund_order_fee_des_str,refund_back_order_fee_des_str;

    @Override
	protected int provideLayoutResId() {
		return R.layout.order_return_fragment_layout;
	}

	@Override
	protected void initView(View rootView) {
        return_consignee_TV = (TextView) rootView.findViewById(R.id.return_consignee_tv);
        return_address_TV = (TextView) rootView.findViewById(R.id.return_address_tv);
        return_code_TV = (TextView) rootView.findViewById(R.id.return_code_tv);
        return_tel_TV = (TextView) rootView.findViewById(R.id.return_tel_tv);
        returnCancelBut = (Button)rootView.findViewById(R.id.return_cancel_but);
        fresh_btn = (Button)rootView.findViewById(R.id.fresh_btn);

        return_address_textview = (TextView) rootView.findViewById(R.id.return_address_textview);
        return_money_bottom_layout = rootView.findViewById(R.id.return_money_bottom_layout);
        return_content_scrollview = rootView.findViewById(R.id.return_content_scrollview);
        return_load_fail = rootView.findViewById(R.id.return_load_fail);
        order_return_address_include = rootView.findViewById(R.id.order_return_address_include);
        order_receive_address_include = rootView.findViewById(R.id.order_receive_address_include);
        return_address_tableview = rootView.findViewById(R.id.return_address_tableview);

        refund_order_fee=(TextView)rootView.findViewById(R.id.refund_order_fee);
        refund_good_money=(TextView)rootView.findViewById(R.id.refund_good_money);
        must_return_money=(TextView)rootView.findViewById(R.id.must_return_money);
        must_return_money_text=(TextView)rootView.findViewById(R.id.must_return_money_text);
        refund_money=(TextView)rootView.findViewById(R.id.refund_money);
        refund_money_tv=(TextView)rootView.findViewById(R.id.refund_money_tv);
        refund_surplus=(TextView)rootView.findViewById(R.id.refund_surplus);
        refund_voucher_txt=(TextView)rootView.findViewById(R.id.refund_voucher_txt);
        refund_coupon_txt=(TextView)rootView.findViewById(R.id.refund_coupon_txt);
        refund_vip_coin=(TextView)rootView.findViewById(R.id.refund_vip_coin);
        refund_gits_money=(TextView)rootView.findViewById(R.id.refund_gits_money);
        refund_order_fee_des=(TextView)rootView.findViewById(R.id.refund_order_fee_des);
        return_back_fee_des_text=(TextView)rootView.findViewById(R.id.return_back_fee_des_text);

        refund_fee=(TextView)rootView.findViewById(R.id.refund_fee);
        refund_back_fee_layout=rootView.findViewById(R.id.refund_back_fee_layout);
        refund_vip_coin_layout=rootView.findViewById(R.id.refund_vip_coin_layout);
        refund_coupon_layout=rootView.findViewById(R.id.refund_coupon_layout);
        refund_surplus_layout=rootView.findViewById(R.id.refund_surplus_layout);
        refund_money_layout=rootView.findViewById(R.id.refund_money_layout);
        must_return_money_layout=rootView.findViewById(R.id.must_return_money_layout);
        refund_order_fee_layout=rootView.findViewById(R.id.refund_order_fee_layout);
        refund_back_fee_lines=rootView.findViewById(R.id.refund_back_fee_lines);
        refund_good_money_layout=rootView.findViewById(R.id.refund_good_money_layout);
        refund_fee_layout=rootView.findViewById(R.id.refund_fee_layout);



        receive_time_tr = rootView.findViewById(R.id.receive_time_tr);
        receive_address_modify = (Button) rootView.findViewById(R.id.receive_address_modify);
        receive_consignee_tv = (TextView) rootView.findViewById(R.id.receive_consignee_tv);
        receive_tel_tv = (TextView) rootView.findViewById(R.id.receive_tel_tv);
        receive_address_tv = (TextView) rootView.findViewById(R.id.receive_address_tv);
        receive_time = (TextView) rootView.findViewById(R.id.receive_time);
    }

	@Override
	protected void initListener() {
        returnCancelBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogViewer dialogViewer = new DialogViewer(getActivity(), null, 0, getActivity().getString(R.string.return_cancel_dialog_title),
                        getActivity().getString(R.string.return_cancel_dialog_back), false, getActivity().getString(R.string.return_cancel_dialog_sure),
                        true, new DialogViewer.DialogListener() {
                    @Override
                    public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                        // Only the right button sends the cancel request; any other click just
                        // closes the dialog path here without a request.
                        if (isRightButtonClick) {
                            // The progress dialog is dismissed on both the success and the failure
                            // callback, so every request path closes it.
                            SimpleProgressDialog.show(getActivity());
                            ReturnGoodsController.getInstance().reqReturnCancel(
                                    order.getOrder_sn(), new VipAPICallback() {
                                @Override
                                public void onSuccess(Object object) {
                                    super.onSuccess(object);
                                    ReturnCancelResult returnCancelResult = (ReturnCancelResult) object;
                                    // A null result shows no toast, but the progress dialog below
                                    // is still dismissed.
                                    if( returnCancelResult != null){
                                        // Code "1" means the cancel succeeded: the host activity
                                        // closes and a "RETURN_CANCEL_SUCCESS" local broadcast
                                        // lets other receivers react; any other code shows the
                                        // server message.
                                        if("1".equals(returnCancelResult.code)){
                                            getActivity().finish();
                                            LocalBroadcasts.sendLocalBroadcast("RETURN_CANCEL_SUCCESS");
                                        }else{
                                            ToastUtil.show(returnCancelResult.msg);
                                        }
                                    }
                                    SimpleProgressDialog.dismiss();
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
                });
                dialogViewer.show();
            }
        });

        fresh_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retries only the mail-back address request, not the whole return detail.
                requestAddressData();
            }
        });



		receive_address_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the pickup address from the loaded detail into a UserAddress for the edit
                // screen; the button is made visible only in handleStatus, after a detail has
                // loaded.
                UserAddress userAddress = new UserAddress();
                userAddress.consignee = returnGoodsDetailBean.pickup_address_info.returns_buyer;
                userAddress.area_id = returnGoodsDetailBean.pickup_address_info.returns_area_id;
                userAddress.address = returnGoodsDetailBean.pickup_address_info.returns_address;
                userAddress.postcode = returnGoodsDetailBean.pickup_address_info.returns_postcode;
                userAddress.mobile = returnGoodsDetailBean.pickup_address_info.returns_mobile;
                userAddress.full_name = returnGoodsDetailBean.pickup_address_info.returns_area_name;
                // Passes the visit time value, or an empty string when no visit time exists,
                // together with return_apply_id so the edit can be tied to this return.
                ReturnGoodsController.getInstance().showReceiveOnSiteAddr(fragmentActivity, order.getOrder_sn(), userAddress, 1,
                        Utils.isNull(returnGoodsDetailBean.pickup_address_info.returns_visit_time) ? "" : returnGoodsDetailBean.pickup_address_info.returns_visit_time.value, returnGoodsDetailBean.return_apply_id);
            }
        });


	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
        doData();
	}

    @Override
    protected String[] provideBroadcastActions() {
        // Registers for the single action that signals a modification result; onReceiveBroadcast
        // reloads on it.
        return new String[]{"activity_result_modify"};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if ("activity_result_modify".equals(action)) {
            // Reloads everything from the current order, so edits made elsewhere, such as a
            // changed pickup address, show up here.
            doData();
        }
    }

    private void doData() {
        order = OrderController.getInstance().getCurrentOrder();
        // Without a current order there is nothing to show, so the host activity is closed instead
        // of issuing requests.
        if (order == null) {
            getActivity().finish();
        } else {
            getReturnInfo();
        }
    }

    private void getReturnInfo() {
        OrderController.getInstance().reqReturnGoodsDetail(
                order.getOrder_sn(), order.getOrder_status() + "", new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                ReturnGoodsDetailResult returnGoodsDetailResult = (ReturnGoodsDetailResult) object;
                // When data is null nothing on screen changes, and the content scroll view keeps
                // its previous visibility.
                if (returnGoodsDetailResult.data != null) {
                    returnGoodsDetailBean = returnGoodsDetailResult.data;
                    // Fills money rows first, then the status area, then the address section and
                    // buttons; the content becomes visible only after all three have run.
                    handleMoneyInfo();
                    showStatusView();
                    handleStatus();
                    return_content_scrollview.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
            }
        });
    }


    private void handleStatus() {
        // Mode 1 fills the pickup address from the already loaded detail; mode 2 needs a separate
        // network request for the mail-back address; mode 0 leaves both address sections
        // untouched.
        if (1 == isReceiveOnSite()) {
            showReceiveAddress();
        } else if (2 == isReceiveOnSite()) {
            requestAddressData();
        }
        // The server flags decide whether the modify and cancel buttons appear; only the string
        // "1" shows them.
        if ("1".equals(returnGoodsDetailBean.modify_pickup_address_status)) {
            receive_address_modify.setVisibility(View.VISIBLE);
        } else {
            receive_address_modify.setVisibility(View.GONE);
        }
        if ("1".equals(returnGoodsDetailBean.cancel_return_apply_status)) {
            returnCancelBut.setVisibility(View.VISIBLE);
        } else {
            returnCancelBut.setVisibility(View.GONE);
        }
    }

    private void requestAddressData() {
        // On code "1" with a result, it fills either the free-text vendor address, when no
        // structured address comes back, or the structured table, and then swaps the visible
        // address section.
        ReturnGoodsController.getInstance().reqReturnAddress(order.getOrder_sn(), new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                // Any exception while reading the response is logged and swallowed, so a malformed
                // payload leaves the address sections as they were.
                try {
                    ReturnAddressResult result = (ReturnAddressResult) object;
                    if (result != null) {
                        if ("1".equals(result.code)) {
                            if (result.result != null) {
                                Address address = result.result.address;
                                if (address == null) {
                                    return_address_textview.setText(result.result.vendor_address);
                                    return_address_textview.setVisibility(View.VISIBLE);
                                } else {
                                    return_consignee_TV.setText(address.consignee);
                                    return_address_TV.setText(address.address);
                                    return_tel_TV.setText(address.tel);
                                    return_code_TV.setText(address.code);
                                    return_address_tableview.setVisibility(View.VISIBLE);
                                }
                                // The pickup section is hidden only on a usable result; a failed
                                // request leaves both sections as they were and shows the failure
                                // message.
                                order_receive_address_include.setVisibility(View.GONE);
                                order_return_address_include.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                    MyLog.error(OrderReturnFragment.class, "error", e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                ToastUtil.show(status.getMessage());
            }
        });
    }

    private void showReceiveAddress() {
        // With no pickup info the method changes nothing, so neither address section becomes
        // visible.
        if (returnGoodsDetailBean.pickup_address_info != null) {
            receive_consignee_tv.setText(returnGoodsDetailBean.pickup_address_info.returns_buyer);
            receive_tel_tv.setText(returnGoodsDetailBean.pickup_address_info.returns_mobile);
            // Area name and street address are joined with no separator, e.g. area "A" and address
            // "B" display as "AB".
            receive_address_tv.setText(returnGoodsDetailBean.pickup_address_info.returns_area_name + returnGoodsDetailBean.pickup_address_info.returns_address);
            // The visit-time row appears only when both the time object and its display name are
            // present.
            if (Utils.notNull(returnGoodsDetailBean.pickup_address_info.returns_visit_time) && Utils.notNull(returnGoodsDetailBean.pickup_address_info.returns_visit_time.name)) {
                receive_time.setText(returnGoodsDetailBean.pickup_address_info.returns_visit_time.name);
                receive_time_tr.setVisibility(View.VISIBLE);
            }else{
                receive_time_tr.setVisibility(View.GONE);
            }
            order_receive_address_include.setVisibility(View.VISIBLE);
            order_return_address_include.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses one of three status displays: a refund-status label when refund_status is "1" or
     * "2", otherwise a step-flow graph when one is supplied, otherwise a title with money tips.
     */
    private void showStatusView() {
        LinearLayout return_layout = (LinearLayout) mRootView.findViewById(R.id.return_layout);
        LinearLayout refund_layout = (LinearLayout) mRootView.findViewById(R.id.refund_layout);
        LinearLayout refund_status_layout = (LinearLayout) mRootView.findViewById(R.id.refund_status_layout);

        if (!"1".equals(returnGoodsDetailBean.refund_status) && !"2".equals(returnGoodsDetailBean.refund_status)) {
            refund_status_layout.setVisibility(View.GONE);
            // This branch is taken when at least one flow node exists; an empty or missing list
            // falls through to the title-and-tips layout.
            if (Utils.notNull(returnGoodsDetailBean.status_flow_graph) && returnGoodsDetailBean.status_flow_graph.size() > 0) {
                LinearLayout return_flow_layout = (LinearLayout) mRootView.findViewById(R.id.return_flow);
                if (return_flow_layout != null) {
                    // Clears nodes from a previous load, so a reload triggered by the broadcast
                    // does not append a second row of nodes.
                    return_flow_layout.removeAllViews();
                }
                List<OrderBean.Status_flow_graph> list = returnGoodsDetailBean.status_flow_graph;
                int size = list.size();
                // Progress is the number of highlighted nodes, and it is computed once for all
                // nodes in the loop.
                int progress = getStatusFlowProgressIndex();
                OrderBean.Status_flow_graph fl_graph;
                for (int i = 0; i < size; i++) {
                    fl_graph = list.get(i);
                    // Null entries draw nothing, but they still count in size and keep their
                    // index, so the first-node and last-node checks use positions in the full
                    // list.
                    if (Utils.notNull(fl_graph)) {
                        doStatusFlowItemView(fl_graph, size, i, progress, return_flow_layout);
                    }
                }
                mRootView.findViewById(R.id.return_space_line).setVisibility(View.VISIBLE);
                return_layout.setVisibility(View.VISIBLE);
                TextView text = (TextView) mRootView.findViewById(R.id.return_text);
                // true prefixes each money line with a grey bullet; the title branch below passes
                // false and gets plain lines.
                showReturnMoneyTips(text, true);
            } else {
                TextView title = ((TextView) mRootView.findViewById(R.id.refund_title));
                // With no flow graph, the server status text becomes the title.
                title.setText(returnGoodsDetailBean.status_text);
                refund_layout.setVisibility(View.VISIBLE);
                TextView text = (TextView) mRootView.findViewById(R.id.refund_text);
                showReturnMoneyTips(text, false);
            }
            mRootView.findViewById(R.id.return_progress_layout).setVisibility(View.VISIBLE);
        } else {
            if ("1".equals(returnGoodsDetailBean.refund_status)) {
                ((TextView) refund_status_layout.findViewById(R.id.refund_status_name)).setText("退款中");
                refund_status_layout.findViewById(R.id.refund_status_icon).setVisibility(View.GONE);
            } else if ("2".equals(returnGoodsDetailBean.refund_status)) {
                ((TextView) refund_status_layout.findViewById(R.id.refund_status_name)).setText("已退款");
                refund_status_layout.findViewById(R.id.refund_status_icon).setVisibility(View.VISIBLE);
            }
            refund_status_layout.setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.return_progress_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds an HTML tip. When return_money_detail exists, it fills the surplus and money
     * templates, joins them with line breaks and puts an optional enlarged title first. Otherwise
     * it uses return_text as is. The view is hidden when the result fails Utils.notNull.
     */
    private void showReturnMoneyTips(TextView tipsTV, boolean isReturn) {
        String text = null;
        if (Utils.notNull(returnGoodsDetailBean.return_money_detail)) {
            String surplus = null;
            String money = null;
            if (Utils.notNull(returnGoodsDetailBean.return_money_detail.surplus)) {
                ReturnGoodsDetailBean.ReturnMoneyDetail.Money moneyBuff = returnGoodsDetailBean.return_money_detail.surplus;
                // A part with no money values contributes nothing, even if it has template text.
                if (Utils.notNull(moneyBuff.moneys) && moneyBuff.moneys.size() > 0) {
                    surplus = getReturnTips(moneyBuff.moneyText, moneyBuff.moneys);
                }
            }
            if (Utils.notNull(returnGoodsDetailBean.return_money_detail.money)) {
                ReturnGoodsDetailBean.ReturnMoneyDetail.Money moneyBuff = returnGoodsDetailBean.return_money_detail.money;
                if (Utils.notNull(moneyBuff.moneys) && moneyBuff.moneys.size() > 0) {
                    money = getReturnTips(moneyBuff.moneyText, moneyBuff.moneys);
                }
            }
            String title = returnGoodsDetailBean.return_money_detail.title_text;
            if (Utils.notNull(money)) {
                if (isReturn) {
                    if (Utils.notNull(surplus)) {
                        // With both parts and isReturn true, the result is a bullet, the surplus
                        // text, a line break, a bullet, then the money text; with money alone
                        // there is no bullet at all.
                        text = getPointWithHtml() + surplus + "<br/>" + getPointWithHtml() + money;
                    } else {
                        text = money;
                    }
                } else {
                    if (Utils.notNull(surplus)) {
                        text = surplus + "<br/>" + money;
                    } else {
                        text = money;
                    }
                }
            } else if (Utils.notNull(surplus)) {
                text = surplus;
            } else {
                text = "";
            }
            if (Utils.notNull(title)) {
                // The title goes above the combined text, e.g. title T and money M give
                // "<big>T</big><br/>M".
                text = "<big>" + title + "</big><br/>" + text;
            }
        } else {
            text = returnGoodsDetailBean.return_text;
        }

        if (Utils.notNull(text)) {
            tipsTV.setVisibility(View.VISIBLE);
            tipsTV.setText(Html.fromHtml(text));
        } else {
            tipsTV.setVisibility(View.GONE);
        }
    }

    /**
     * Fills numbered placeholders in order: the first value replaces "{1}", the second "{2}", and
     * so on. With template "Back {1} and {2}" and values ["5","3"], both placeholders become
     * coloured amounts. Placeholders beyond the list length remain in the text.
     */
    private String getReturnTips(String moneyText, List<String> moneys) {
        if (Utils.notNull(moneys)) {
            int size = moneys.size();
            for (int i = 0; i < size; i++) {
                moneyText = toHtmlFormat(moneyText, "{" + (i + 1) + "}", moneys.get(i));
            }
        }
        return moneyText;
    }


    private String toHtmlFormat(String originStr, String replaceSrc,
                                String replaceStr) {
        StringBuilder buffer = new StringBuilder();
        buffer.append(" <font color=#e4007f> ")
                .append(Utils.formal_money(replaceStr)).append("</font>");

        // String.replace swaps every occurrence of the placeholder, so a placeholder repeated in
        // the template receives the same amount each time.
        String newStr = originStr.replace(replaceSrc, buffer.toString());
        return newStr;
    }

    private String getPointWithHtml() {
        // Grey bullet used before each line of a multi-line return tip.
        return "<font color=#d8d8d8>• </font>";
    }

    /**
     * Inflates one flow node with its connector lines and adds it to the row. Nodes before index
     * progress are highlighted. The weight of 1 gives every node an equal share of the row width.
     */
    private void doStatusFlowItemView(OrderBean.Status_flow_graph fl_graph, int size, int i, int progress, LinearLayout parentLayout) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        View base_view = View.inflate(fragmentActivity, R.layout.logistics_pregress_item, null);
        ImageView image = (ImageView) base_view.findViewById(R.id.image);
        TextView name = (TextView) base_view.findViewById(R.id.name);
        View left_lines = base_view.findViewById(R.id.left_line);
        View right_line = base_view.findViewById(R.id.right_line);
        // Example: with 4 nodes and progress 2, nodes 0 and 1 are highlighted and nodes 2 and 3
        // stay normal.
        boolean isHightLight = (i < progress) ? true : false;
        setViewBackgroudColor(left_lines, isHightLight);
        setViewBackgroudColor(right_line, isHightLight);
        name.setEnabled(isHightLight);
        name.setText(fl_graph.value);
        image.setImageResource(isHightLight ? R.drawable.logistics_progress_focus : R.drawable.logistics_progress_normal);
        // The last highlighted node gets the success icon and focus text colour, and its right
        // connector reverts to normal so the line stops at the current step. The final node keeps
        // its colour, since its right line is hidden below.
        if (i == progress - 1) {
            image.setImageResource(R.drawable.order_icon_progressbar_sucessce);
            name.setTextColor(getResources().getColor(R.color.logistics_progress_text_focus));
            if (i != size - 1) {
                setViewBackgroudColor(right_line, false);
            }
        }
        // The first node has no left connector and the last none on the right. INVISIBLE keeps
        // their space, so every node keeps the same layout.
        if (i == 0)
            left_lines.setVisibility(View.INVISIBLE);
        if (i == size - 1) {
            right_line.setVisibility(View.INVISIBLE);
        }
        parentLayout.addView(base_view, params);
    }

    /**
     * Counts the entries whose highlight is "1"; it does not find the position of the last
     * highlighted entry. For highlights "1","0","1" the result is 2, so doStatusFlowItemView
     * lights nodes 0 and 1.
     */
    private int getStatusFlowProgressIndex() {
        int progress = 0;
        if (returnGoodsDetailBean.status_flow_graph != null && returnGoodsDetailBean.status_flow_graph.size() > 0) {
            List<OrderBean.Status_flow_graph> list = returnGoodsDetailBean.status_flow_graph;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (Utils.notNull(list.get(i)) && "1".equals(list.get(i).highlight)) {
                    progress++;
                }
            }
        }
        return progress;
    }

    private void setViewBackgroudColor(View view, boolean isFocus) {
        // Focus or normal connector colour, taken from resources each call.
        view.setBackgroundColor(isFocus ? getResources().getColor(R.color.logistics_progress_lines_focus)
                : getResources().getColor(R.color.logistics_progress_lines_normal));
    }


	/**
	 * Shows each money row only when its string is present and parses to a nonzero number. For
	 * example, "0.00" parses to 0.0 and hides the row, while "-5" is shown. Nothing happens when
	 * return_money_info is null; otherwise the bottom money section is made visible at the end.
	 */
	private void handleMoneyInfo(){
		ReturnGoodsDetailBean.ReturnMoneyInfo returnMoney= returnGoodsDetailBean.return_money_info;
		
		if(!Utils.isNull(returnMoney)){
			
			
			String buff;
			
			//退货金额
			buff=returnMoney.getReturn_goods_money();
			if(Utils.notNull(buff)&&Double.valueOf(buff)!=0.0){
				refund_good_money.setText(Utils.formal_money(buff));
				refund_good_money_layout.setVisibility(View.VISIBLE);
			}else{
				refund_good_money_layout.setVisibility(View.GONE);
			}
			//订单费用
			buff=returnMoney.getOrder_fee();
			if(Utils.notNull(buff)&&Double.valueOf(buff)!=0.0){
				refund_order_fee.setText(Utils.formal_money(buff));
				refund_order_fee_layout.setVisibility(View.VISIBLE);
			}else{
				refund_order_fee_layout.setVisibility(View.GONE);
			}
			
			
			//应返款项
			if(Utils.notNull(returnMoney.getReturn_total_money_name())){
				must_return_money_text.setText(returnMoney.getReturn_total_money_name());
			}
			buff=returnMoney.getReturn_total_money();
			if(Utils.notNull(buff)&&Double.valueOf(buff)!=0.0){
				must_return_money.setText(Utils.formal_money(buff));
				must_return_money_layout.setVisibility(View.VISIBLE);
			}else{
				must_return_money_layout.setVisibility(View.GONE);
			}
			
			//实际退款
			buff=returnMoney.getReturn_money();
			if(Utils.notNull(buff)&&Double.valueOf(buff)!=0.0){
				refund_money.setText(Utils.formal_money(buff));
				
				// The refund way from the server follows the "退回" prefix; without one, the fixed
				// default wording is shown.
				if(Utils.notNull(returnMoney.getReturn_money_way())){
					buff = "退回"+returnMoney.getReturn_money_way() ;  
				}else{
					buff = "原路退回";
				}
				refund_money_tv.setText(buff);	
				refund_money_layout.setVisibility(View.VISIBLE);
			}else{
				refund_money_layout.setVisibility(View.GONE);
			}
			
			//余额
			buff=returnMoney.getReturn_surplus();
			if(Utils.notNull(buff)&&Double.valueOf(buff)!=0.0){
				refund_surplus.setText(Utils.formal_money(buff));
				refund_surplus_layout.setVisibility(View.VISIBLE);
			}else{
				refund_surplus_layout.setVisibility(View.GONE);
			}
			
			//唯品币
			buff=returnMoney.getReturn_virtual_money();
			if(Utils.notNull(buff)&&Double.valueOf(buff)!=0.0){
				// Unlike the other rows, this amount is shown raw, without Utils.formal_money.
				refund_vip_coin.setText("唯品币"+buff+"元");
				refund_vip_coin_layout.setVisibility(View.VISIBLE);
			}else{
				refund_vip_coin_layout.setVisibility(View.GONE);
			}

            //优惠券
            boolean couponShow = false;
            // The coupon row depends only on the coupon amount being present and nonzero; the type
            // only picks the label and colour.
            buff=returnMoney.getFav_money();
            if(Utils.notNull(buff)&&Double.valueOf(buff)!=0.0){
                setCouponTextInfo(refund_voucher_txt, buff, returnMoney.getFav_money_type());
                couponShow = true;
            }
            refund_coupon_layout.setVisibility(couponShow?View.VISIBLE:View.GONE);
			
			buff=returnMoney.getBack_fee();
			// A positive back fee shows the back-fee row, with the server's display text and
			// divider lines, and hides the plain fee row. A zero or absent fee hides both. A
			// negative fee, e.g. "-3", shows only the plain fee row with the formatted amount.
			if(Utils.notNull(buff)&&(Double.valueOf(buff)>0.0)){
				refund_gits_money.setText(returnMoney.getBack_fee_show());
				refund_back_fee_layout.setVisibility(View.VISIBLE);	
				refund_back_fee_lines.setVisibility(View.VISIBLE);	
				refund_fee_layout.setVisibility(View.GONE);
			}else{
				if(!Utils.notNull(buff)||Double.valueOf(buff)==0.0){
					refund_fee_layout.setVisibility(View.GONE);
				}else{
					refund_fee_layout.setVisibility(View.VISIBLE);
					refund_fee.setText(Utils.formal_money(buff));			
				}
				refund_back_fee_layout.setVisibility(View.GONE);	
				refund_back_fee_lines.setVisibility(View.GONE);	
			}
			
			//费用文案
			refund_order_fee_des_str=returnMoney.getOrder_fee_text();
			refund_back_order_fee_des_str=returnMoney.getBack_fee_text();
			// When neither description template is present, both description views keep their
			// previous visibility.
			if(Utils.notNull(refund_order_fee_des_str)||Utils.notNull(refund_back_order_fee_des_str)){
				double order_fee=Utils.notNull(returnMoney.getOrder_fee())?Double.valueOf(returnMoney.getOrder_fee()):0.0;
				// The order fee description appears only for a negative fee; "%" is replaced by
				// the absolute value, e.g. fee "-6.5" turns "%" into "6.5", and "-6" gives "6.0"
				// through String.valueOf.
				if(Utils.notNull(refund_order_fee_des_str)&&order_fee<0.0){
					refund_order_fee_des.setVisibility(View.VISIBLE);
					refund_order_fee_des.setText(refund_order_fee_des_str.replace("%", String.valueOf(Math.abs(order_fee))));
				}else{
					refund_order_fee_des.setVisibility(View.GONE);
				}
				if(Utils.notNull(refund_back_order_fee_des_str)){
					return_back_fee_des_text.setVisibility(View.VISIBLE);
					return_back_fee_des_text.setText(refund_back_order_fee_des_str);
				}else{
					return_back_fee_des_text.setVisibility(View.GONE);
				}
			}
			return_money_bottom_layout.setVisibility(View.VISIBLE);
		}
	}

    /**
     * Maps the numeric type to a label and colour. Types 0, 1, 2 and 8 use the voucher colour.
     * Type 3 uses the gift-card colour. Type 9 uses the coupon colour resource named for the vip
     * coin. Any other value shows the default coupon label. The amount is appended unformatted,
     * followed by "元".
     */
    private void setCouponTextInfo(TextView couponTV, String fav_money,String type){
        String htmlText = null;
        int color = R.color.refund_voucher_text_color;
        switch (Integer.valueOf(type))
        {
            //代金券
            case 0:
            case 1:
            case 2:
                color = R.color.refund_voucher_text_color;
                htmlText = "代金券";
                break;
            //礼品卡
            case 3:
                color = R.color.refund_gits_money_text_color;
                htmlText = "礼品卡";
                break;

            //优惠券
            case 9:
                color = R.color.refund_vip_coin_text_color;
                htmlText = "优惠券";
                break;
            //品牌券
            case 8:
                color = R.color.refund_voucher_text_color;
                htmlText = "品牌券";
                break;

            //统一默认显示优惠券
            default:
                color = R.color.refund_voucher_text_color;
                htmlText = "优惠券";
                break;
        }
        couponTV.setTextColor(getResources().getColor(color));
        couponTV.setText(htmlText+fav_money+"元");
    }

	private List<ReturnApply.PPReturnGoods> filter(List<ReturnApply.PPReturnGoods> goods){
		List<ReturnApply.PPReturnGoods> orgReturnGoods = null;
		if(goods != null){
			orgReturnGoods  = new ArrayList<ReturnApply.PPReturnGoods>();
			ReturnApply.PPReturnGoods newReturnGoods=null;
			try {
				for(ReturnApply.PPReturnGoods ireturnGoods:goods){
					if(Utils.notNull((newReturnGoods=isHasReturnGoods(ireturnGoods, orgReturnGoods)))){
						int newNum = Integer.valueOf(ireturnGoods.getNum()) + Integer.valueOf(newReturnGoods.getNum());
						newReturnGoods.setNum(String.valueOf(newNum));
					}else{
						orgReturnGoods.add(ireturnGoods);
					}
				}
			} catch (Exception e) {
				MyLog.error(OrderReturnFragment.class, "error", e);
			}
			
		}
		return orgReturnGoods;
	}
	
	private ReturnApply.PPReturnGoods isHasReturnGoods(ReturnApply.PPReturnGoods orgReturnGoods,List<ReturnApply.PPReturnGoods> orgReturnGoodsList){
		if(orgReturnGoodsList != null){
			for(ReturnApply.PPReturnGoods returnGoods:orgReturnGoodsList){
				if(orgReturnGoods.getGoods_id().equals(returnGoods.getGoods_id())){
					return returnGoods;
				}
			}
		}
		return null;
	}
    /**
     * Returns 1 when the pickup address should show and 2 when the mail-back address should show;
     * the pickup flag is checked first, so if both are "1" the result is 1. Returns 0 when neither
     * flag is "1".
     */
    private int isReceiveOnSite() {
        if ("1".equals(returnGoodsDetailBean.pickup_address_show_status)) {
            //上门取件
            return 1;
        } else if ("1".equals(returnGoodsDetailBean.back_address_show_status)) {
            //寄回退货地址
            return 2;
        }
        return 0;
    }
}
