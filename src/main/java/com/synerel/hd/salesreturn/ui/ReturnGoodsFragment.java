/*
 * Builds the sales-return page for the return goods held by ReturnGoodsController: it lists them
 * with ReturnGoodsAdapter, asks the server whether the order's area supports on-site pickup, and
 * then shows either one submit button or a pair of buttons depending on that answer and operate
 * switch "51". A normal return sends the adapter's comma-joined selections to submitReturn; the
 * pickup path first re-checks support for the selected goods and categories, then opens the pickup
 * page or falls back to showFailDialog, which leads to a normal submit. Selection changes come
 * back through callback(), which can re-check support without a click and enable or disable the
 * buttons. isAreaSupport is written only by showSubmitView and read by callback().
 */
package com.synerel.hd.salesreturn.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.manager.SwitchManager;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.order.controller.OrderController;
import com.synerel.hd.salesreturn.controller.ReturnGoodsController;
import com.synerel.hd.salesreturn.model.ReturnGoods;
import com.synerel.hd.salesreturn.model.ReturnReceiveOnSiteResult;
import com.synerel.hd.salesreturn.model.SubmitReturnResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.customui.fragment.BaseFragment;

public class ReturnGoodsFragment extends BaseFragment implements View.OnClickListener, ReturnGoodsAdapter.ChooseCallback {

    ListView returnGoods_LV;
    ReturnGoodsAdapter returnGoodsAdapter;
    TextView backRoad_TV;
    TextView submit_return_TV;
    ReturnGoods returnGoods;
    View no_return_goods_layout;
    TextView no_return_goods_text;
    View return_prompt_ll;
    View submit_return_ll;
    View button_layout;
    Button return_normal_button;
    Button return_receive_button;

    private boolean isAreaSupport; // isAreaSupport=true:该区域支持上门取件

    /**
     * Arguments are an empty Bundle; all page data comes from ReturnGoodsController in initData.
     */
    public static ReturnGoodsFragment getInstance() {
        ReturnGoodsFragment mReturnGoodsFragment = new ReturnGoodsFragment();
        Bundle bundle = new Bundle();
        mReturnGoodsFragment.setArguments(bundle);
        return mReturnGoodsFragment;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.return_goods_fragment;
    }

    @Override
    protected void initView(View rootView) {
        returnGoods_LV = (ListView) rootView.findViewById(R.id.return_goods_lv);
        backRoad_TV = (TextView) rootView.findViewById(R.id.back_road_tv);
        submit_return_TV = (TextView) rootView.findViewById(R.id.submit_return_tv);
        no_return_goods_text = (TextView) rootView.findViewById(R.id.no_return_goods_text);
        no_return_goods_layout = rootView.findViewById(R.id.no_return_goods_layout);
        return_prompt_ll = rootView.findViewById(R.id.return_prompt_ll);
        submit_return_ll = rootView.findViewById(R.id.submit_return_ll);
        button_layout = rootView.findViewById(R.id.button_layout);
        return_normal_button = (Button) rootView.findViewById(R.id.return_normal_button);
        return_receive_button = (Button) rootView.findViewById(R.id.return_receive_button);
    }

    @Override
    protected void initListener() {
        submit_return_TV.setOnClickListener(this);
        return_normal_button.setOnClickListener(this);
        return_receive_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_return_tv:
                // The button's text selects the path: showSubmitView sets wallet_next_text only
                // when the area supports pickup and switch "51" is off, so any other text means a
                // normal submit.
                if (getString(R.string.wallet_next_text).equals(submit_return_TV.getText())) { // 区域支持上门取件
                    jumpToReceiveOnSitePage();
                } else {
                    doSubmit();
                }
                break;
            case R.id.return_normal_button: // 普通退货
                doSubmit();
                break;
            case R.id.return_receive_button: // 上门取件
                jumpToReceiveOnSitePage();
                break;
        }
    }

    /**
     * The progress dialog shown here is dismissed inside checkReturnSupport's isClick branch, on
     * success or failure.
     */
    private void jumpToReceiveOnSitePage() {
        if (verification()) {
            SimpleProgressDialog.show(fragmentActivity);
            checkReturnSupport(true);
        } else {
            ToastUtil.show("请选择您要退货的商品");
        }
    }

    private void doSubmit() {
        if (verification()) {
            SimpleProgressDialog.show(getActivity());
            // Arguments come in a fixed order and match the adapter getters' shared row order. The
            // order number comes from OrderController's current order, while the pickup requests
            // use returnGoods.order_sn.
            ReturnGoodsController.getInstance().submitReturn(returnGoodsAdapter.getGood_ids(), returnGoodsAdapter.getSize_ids(),
                    returnGoodsAdapter.getReason_ids(), returnGoodsAdapter.getGood_amount(), OrderController.getInstance().getCurrentOrder().getOrder_sn(),
                    returnGoods.pay_type, returnGoodsAdapter.getReasons(), new VipAPICallback() {
                        @Override
                        public void onSuccess(Object data) {
                            super.onSuccess(data);
                            SimpleProgressDialog.dismiss();
                            // A null result dismisses the progress dialog without any message to
                            // the user.
                            SubmitReturnResult submitReturnResult = (SubmitReturnResult) data;
                            if (submitReturnResult != null) {
                                // On code 1 the page shows the return info, finishes its activity
                                // and broadcasts RETURN_GOODS_SUCCESS; any other code shows the
                                // server's msg.
                                if (submitReturnResult.code == 1) {
                                    ReturnGoodsController.getInstance().showReturnInfo(getActivity());
                                    getActivity().finish();
                                    LocalBroadcasts.sendLocalBroadcast("RETURN_GOODS_SUCCESS");
                                } else {
                                    ToastUtil.show(submitReturnResult.msg);
                                }
                            }
                        }

                        @Override
                        public void onFailed(AjaxStatus status) {
                            super.onFailed(status);
                            ToastUtil.show(status.getMessage());
                            SimpleProgressDialog.dismiss();
                        }
                    });
        } else {
            ToastUtil.show("请选择您要退货的商品");
        }
    }

    /**
     * Fails when the adapter was never created (empty or failed data) or when getGood_ids is empty
     * by StringUtils.isEmpty, and the adapter's getter gives null when no row is selected.
     */
    private boolean verification() {
        return (returnGoodsAdapter != null && !StringUtils.isEmpty(returnGoodsAdapter.getGood_ids()));
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Any exception here, such as a missing return object or an empty back_road list, is
        // caught and shows the data-error view instead of the list.
        try {
            returnGoods = ReturnGoodsController.getInstance().getCurrentReturnGoods();
            if (returnGoods.goods.size() == 0) { // 无数据处理
                noDateShow(true);
            } else {
                returnGoodsAdapter = new ReturnGoodsAdapter(getActivity(), returnGoods.goods, this);
                returnGoods_LV.setAdapter(returnGoodsAdapter);
                // Only the first back road entry is shown.
                backRoad_TV.setText(returnGoods.back_road.get(0).back_type_name);
                // Shows a progress dialog and waits for the area check before the submit area
                // becomes visible through showSubmitView.
                checkReturnStatus(); // 初始化提交退货按钮
            }
        } catch (Exception e) {
            MyLog.error(ReturnGoodsFragment.class, "error", e);
            e.printStackTrace();
            // 数据异常：返回无数据界面
            noDateShow(false);
        }
    }

    /**
     * flag true means there are no goods to return, false means the data could not be used. Both
     * hide the list and submit controls, disable the submit button and show the empty layout with
     * the matching text.
     */
    private void noDateShow(boolean flag) {
        return_prompt_ll.setVisibility(View.GONE);
        returnGoods_LV.setVisibility(View.GONE);
        backRoad_TV.setVisibility(View.GONE);
        submit_return_ll.setVisibility(View.GONE);
        submit_return_TV.setEnabled(false);

        if (flag) {
            no_return_goods_text.setText("暂无可退货的商品");
        } else {
            no_return_goods_text.setText("数据异常，请稍后再试");
        }
        no_return_goods_layout.setVisibility(View.VISIBLE);
    }

    /**
     * A null result, a code other than 1, missing data or a failed request all count as no pickup
     * support, so the page falls back to the single normal submit button.
     */
    private void checkReturnStatus() { // 访问接口，判断区域是否支持上门取件
        SimpleProgressDialog.show(fragmentActivity);
        ReturnGoodsController.getInstance().requestReturnStatus(returnGoods.area_id, returnGoods.order_sn, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);

                ReturnReceiveOnSiteResult result = (ReturnReceiveOnSiteResult) data;
                if (result != null) {
                    if (result.code == 1 && result.data != null) {
                        showSubmitView("1".equals(result.data.receive_onsite_flag));
                    } else {
                        showSubmitView(false);
                    }
                } else {
                    showSubmitView(false);
                }
                SimpleProgressDialog.dismiss();
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                SimpleProgressDialog.dismiss();
                showSubmitView(false);
            }
        });
    }

    /**
     * isClick true comes from a button press: it dismisses the progress dialog, then opens the
     * pickup page when receive_onsite_flag is "1", otherwise goes through showFailDialog. isClick
     * false comes from callback(), and there only the buttons' enabled state changes.
     */
    private void checkReturnSupport(final boolean isClick) {
        ReturnGoodsController.getInstance().requestReturnSupport(returnGoods.area_id, returnGoods.order_sn,
                returnGoodsAdapter.getCat_ids(), returnGoodsAdapter.getGood_ids(), new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        ReturnReceiveOnSiteResult result = (ReturnReceiveOnSiteResult) data;
                        if (isClick) {
                            SimpleProgressDialog.dismiss();

                            if (result != null) {
                                if (result.code == 1 && result.data != null) {
                                    if ("1".equals(result.data.receive_onsite_flag)) {
                                        // Passes the current selection as joined strings in the
                                        // adapter's shared row order, together with order, area
                                        // and pay type.
                                        ReturnGoodsController.getInstance().showReceiveOnSite(returnGoods.order_sn, returnGoods.area_id,
                                                returnGoodsAdapter.getGood_ids(), returnGoodsAdapter.getCat_ids(), returnGoodsAdapter.getGood_amount(),
                                                returnGoodsAdapter.getReason_ids(), returnGoodsAdapter.getSize_ids(),
                                                returnGoods.pay_type, returnGoodsAdapter.getReasons(), fragmentActivity);
                                    } else {
                                        showFailDialog();
                                    }
                                } else {
                                    showFailDialog();
                                }
                            } else {
                                showFailDialog();
                            }

                        } else {

                            if (result != null) {
                                if (result.code == 1 && result.data != null) {
                                    if ("1".equals(result.data.receive_onsite_flag)) {
                                        return_receive_button.setEnabled(true);
                                        // With switch "51" off the single button carries the
                                        // pickup step, so its enabled state follows the support
                                        // answer as well.
                                        if (!SwitchManager.getInstance().getOperateSwitch("51")) {
                                            submit_return_TV.setEnabled(true);
                                        }
                                    } else {
                                        // The toast appears only when the server answers
                                        // successfully with a flag other than "1"; other
                                        // non-success cases disable the buttons silently.
                                        ToastUtil.show("该商品不支持上门取件");
                                        return_receive_button.setEnabled(false);
                                        if (!SwitchManager.getInstance().getOperateSwitch("51")) {
                                            submit_return_TV.setEnabled(false);
                                        }
                                    }
                                } else {
                                    return_receive_button.setEnabled(false);
                                    if (!SwitchManager.getInstance().getOperateSwitch("51")) {
                                        submit_return_TV.setEnabled(false);
                                    }
                                }
                            } else {
                                return_receive_button.setEnabled(false);
                                if (!SwitchManager.getInstance().getOperateSwitch("51")) {
                                    submit_return_TV.setEnabled(false);
                                }
                            }

                        }
                    }

                    @Override
                    public void onFailed(AjaxStatus status) {
                        super.onFailed(status);
                        if (isClick) {
                            showFailDialog();
                            SimpleProgressDialog.dismiss();
                        } else {
                            // A failed background check disables only the pickup button and leaves
                            // the submit button as it was.
                            return_receive_button.setEnabled(false);
                        }
                    }
                });
    }

    /**
     * With switch "51" on, the user sees a dialog first, and any click on it submits a normal
     * return; with it off the normal return is submitted at once.
     */
    private void showFailDialog() {
        if (SwitchManager.getInstance().getOperateSwitch("51")) {
            DialogViewer dialogViewer = new DialogViewer(fragmentActivity, null, 0, getString(R.string.reason_fail), getString(R.string.cart_settle_dialog_know),
                    new DialogViewer.DialogListener() {
                        @Override
                        public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                            doSubmit();
                        }
                    });
            dialogViewer.show();
        } else {
            doSubmit();
        }
    }

    // 显示提交按钮
    private void showSubmitView(boolean flag) {
        // Stored so that callback() knows whether a background support check applies.
        isAreaSupport = flag;
        // Area supported with switch on shows two buttons; supported with switch off shows the
        // single button labelled wallet_next_text, which onClick routes to pickup; unsupported
        // shows the single button with its layout text.
        if (flag) {
            if (SwitchManager.getInstance().getOperateSwitch("51")) {
                // 显示两个按钮
                submit_return_TV.setVisibility(View.GONE);
                button_layout.setVisibility(View.VISIBLE);
            } else {
                submit_return_TV.setVisibility(View.VISIBLE);
                submit_return_TV.setText(getString(R.string.wallet_next_text));
                button_layout.setVisibility(View.GONE);
            }
        } else {
            submit_return_TV.setVisibility(View.VISIBLE);
            button_layout.setVisibility(View.GONE);
        }

        submit_return_ll.setVisibility(View.VISIBLE);
    }

    @Override
    public void callback() {
        if (isAreaSupport) {
            if (!isAreaSupport || SwitchManager.getInstance().getOperateSwitch("51")) {
                // 重新校验所选商品是否支持上门取件
                checkReturnSupport(false);
            }
        }
    }

}
