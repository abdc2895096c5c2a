/*
 * Shows the user's orders under three tabs (awaiting payment, awaiting receipt, all orders),
 * loading each tab's list through the OrderController singleton into one shared OrderListAdapter.
 * A tab switch, a pull-to-refresh, a finished countdown in the adapter and three order broadcasts
 * all lead to changeRefresh. changeRefresh first shows the cached list, asks again for the counts
 * shown on the tab labels, and then swaps in the list when the request answers. Each reply ends
 * through endRefresh, which hides the empty view and the payment prompt, so any view meant to stay
 * visible is set after it. Page-view statistics are sent on a tab change, when the fragment
 * becomes visible, and on every resume after the first.
 */
package com.synerel.hd.order.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.main.ui.view.TimeTickerView;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.main.ui.view.xlistview.XListView;
import com.synerel.hd.order.controller.OrderController;
import com.synerel.hd.order.controller.OrderStatus;
import com.synerel.hd.order.model.entity.OrderBean;
import com.synerel.hd.order.model.response.OrderCountResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.statistics.CpPage;

import java.util.ArrayList;

public class OrderCenterFragment extends BaseFragment {

    RadioGroup order_tab_RG;
    XListView list_refresh_view_LV;
    View empty_RL;
    LinearLayout order_pay_prompt_LL;
    /**
     * reqStatusCount rewrites the labels of these two buttons with live counts.
     */
    RadioButton unpaid_order_RB, unreceive_order_RB;
    /**
     * showEmptyResultView changes this text per tab.
     */
    TextView empty_result_TV;
    /**
     * Kept as a field so pull-to-refresh can replay the current tab through the same path as a tab
     * tap, statistics included.
     */
    RadioGroup.OnCheckedChangeListener checkedChangeListener = null;
    /**
     * Created from the first non-null list and reused afterwards. All three tabs share it, so
     * switching tabs replaces its data instead of the adapter.
     */
    OrderListAdapter mAdapter;
    /**
     * True until the first onResume ends, so that resume sends no page event. The initial tab
     * selection can send that event through the checked-change listener instead.
     */
    boolean firstFlag = true;

    /**
     * With index 1 the fragment opens on the awaiting-payment tab. Any other value opens on all
     * orders, including the -1 that initData reads when no index was stored.
     */
    public static OrderCenterFragment newInstance(int index) {
        OrderCenterFragment frag = new OrderCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_ordercenter_layout;
    }

    @Override
    protected void initView(View rootView) {
        order_tab_RG = (RadioGroup) rootView.findViewById(R.id.order_tab_rg);
        list_refresh_view_LV = (XListView) rootView.findViewById(R.id.list_refresh_view);
        empty_RL = rootView.findViewById(R.id.empty_rl);
        order_pay_prompt_LL = (LinearLayout) rootView.findViewById(R.id.order_pay_prompt_ll);
        // This is only a starting state, because initAdapter decides paging again from the size of
        // each list.
        list_refresh_view_LV.setPullLoadEnable(true);
        list_refresh_view_LV.setFooterHintText(this.getString(R.string.pull_to_load_footer_hint_order));

        unpaid_order_RB = (RadioButton) rootView.findViewById(R.id.unpaid_order_rb);
        unreceive_order_RB = (RadioButton) rootView.findViewById(R.id.unreceived_order_rb);
        empty_result_TV = (TextView) rootView.findViewById(R.id.empty_result_tv);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the first resume and any resume while hidden. onHiddenChanged covers the moment a
        // hidden fragment is shown.
        if (!isHidden() && !firstFlag) {
            statistics(order_tab_RG.getCheckedRadioButtonId());
        }
        firstFlag = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            statistics(order_tab_RG.getCheckedRadioButtonId());
        }
    }

    /**
     * Maps a tab id to a statistics page name and records entry to that page. Any other id, such
     * as -1 when no button is checked, records nothing.
     */
    private void statistics(int checkedId) {
        CpPage page;
        switch (checkedId) {
            case R.id.unpaid_order_rb:
                page = new CpPage("page_wait_pay_order");
                CpPage.enter(page);
                break;
            case R.id.unreceived_order_rb:
                page = new CpPage("page_wait_receipt_order");
                CpPage.enter(page);
                break;
            case R.id.all_order_rb:
                page = new CpPage("page_all_order");
                CpPage.enter(page);
                break;
        }
    }

    @Override
    protected void initListener() {
        // Each of the three actions makes the receiver reload the current tab. onDestroy
        // unregisters the same receiver.
        registerLocalBroadcastReceiver(receiver, "RETURN_GOODS_SUCCESS", "ORDER_CANCEL_SUCCESS_ACTION", "RETURN_CANCEL_SUCCESS");
        checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                changeRefresh(checkedId);
                statistics(checkedId);
            }

        };

        order_tab_RG.setOnCheckedChangeListener(checkedChangeListener);

        list_refresh_view_LV.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // changeRefresh, reached through the listener below, also requests counts, so one
                // pull asks for them twice.
                reqStatusCount();
                // Calls the listener directly because re-checking the button that is already
                // checked would not notify it. This reloads the tab and resends its page event.
                checkedChangeListener.onCheckedChanged(order_tab_RG, order_tab_RG.getCheckedRadioButtonId());
            }

            @Override
            public void onLoadMore() {
                loadMore(order_tab_RG.getCheckedRadioButtonId());
            }
        });
    }

    /**
     * Only the all-orders tab requests a further page. The other two tabs have no further page, so
     * their load ends at once.
     */
    public void loadMore(int checkedid) {
        // The dialog is shown for every tab. The two tabs that have no further page dismiss it
        // straight away.
        SimpleProgressDialog.show(getActivity());
        switch (checkedid) {
            case R.id.unpaid_order_rb:
            case R.id.unreceived_order_rb:
                SimpleProgressDialog.dismiss();
                list_refresh_view_LV.stopLoadMore();
                break;
            case R.id.all_order_rb:
                // Redraws with the cached all-orders list before the request answers. onSuccess
                // then hands the returned list to initAdapter, which replaces the adapter data and
                // decides paging again from its size.
                initAdapter(OrderController.getInstance().getAllList());
                OrderController.getInstance().reqNextAllOrder(new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        // Unchecked cast of the reply. initAdapter ignores a null list.
                        ArrayList<OrderBean> orders = (ArrayList<OrderBean>) data;
                        initAdapter(orders);
                        endRefresh();
                    }

                    @Override
                    public void onFailed(AjaxStatus status) {
                        super.onFailed(status);
                        endRefresh();
                        // Shown after endRefresh, because endRefresh hides it.
                        empty_RL.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNetWorkError(AjaxStatus status) {
                        super.onNetWorkError(status);
                        endRefresh();
                    }

                    @Override
                    public void onNoResult() {
                        super.onNoResult();
                        empty_RL.setVisibility(View.VISIBLE);
                    }
                });
                break;
        }
    }

    /**
     * Shows the progress dialog, refreshes the tab counts and draws the chosen tab's cached list
     * before its request answers, so a tab switch shows data at once. A reply either installs the
     * new list or, on failure or no result, shows that tab's empty message. A network error only
     * ends the refresh and keeps the cached list on screen.
     */
    protected void changeRefresh(int checkedid) {
        SimpleProgressDialog.show(getActivity());
        reqStatusCount();
        switch (checkedid) {
            case R.id.unpaid_order_rb:
                initAdapter(OrderController.getInstance().getUnpaidList());
                OrderController.getInstance().reqUnpaidOrders(new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        initAdapter((ArrayList<OrderBean>) data);
                        endRefresh();
                        // Set after endRefresh, which hides this prompt, so the prompt appears
                        // only after a successful awaiting-payment load.
                        order_pay_prompt_LL.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailed(AjaxStatus status) {
                        super.onFailed(status);
                        endRefresh();
                        // Called after endRefresh so the empty view that endRefresh hid is shown
                        // again with the awaiting-payment message.
                        showEmptyResultView(R.id.unpaid_order_rb);
                    }

                    @Override
                    public void onNetWorkError(AjaxStatus status) {
                        super.onNetWorkError(status);
                        endRefresh();
                    }

                    @Override
                    public void onNoResult() {
                        super.onNoResult();
                        endRefresh();
                        showEmptyResultView(R.id.unpaid_order_rb);
                    }
                });
                break;
            case R.id.unreceived_order_rb:
                initAdapter(OrderController.getInstance().getUnreceivedList());
                OrderController.getInstance().reqUnreceivedOrders(new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        initAdapter((ArrayList<OrderBean>) data);
                        endRefresh();
                    }

                    @Override
                    public void onFailed(AjaxStatus status) {
                        super.onFailed(status);
                        endRefresh();
                        // showEmptyResultView below sets this same visibility as well.
                        empty_RL.setVisibility(View.VISIBLE);
                        showEmptyResultView(R.id.unreceived_order_rb);
                    }

                    @Override
                    public void onNetWorkError(AjaxStatus status) {
                        super.onNetWorkError(status);
                        endRefresh();
                    }

                    @Override
                    public void onNoResult() {
                        super.onNoResult();
                        endRefresh();
                        showEmptyResultView(R.id.unreceived_order_rb);
                    }
                });
                break;
            case R.id.all_order_rb:
                initAdapter(OrderController.getInstance().getAllList());
                OrderController.getInstance().reqAllOrders(new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        initAdapter((ArrayList<OrderBean>) data);
                        endRefresh();
                    }

                    @Override
                    public void onFailed(AjaxStatus status) {
                        super.onFailed(status);
                        endRefresh();
                        showEmptyResultView(R.id.all_order_rb);
                    }

                    @Override
                    public void onNetWorkError(AjaxStatus status) {
                        super.onNetWorkError(status);
                        endRefresh();
                    }

                    @Override
                    public void onNoResult() {
                        super.onNoResult();
                        showEmptyResultView(R.id.all_order_rb);
                    }
                });

                break;
        }
    }

    /**
     * Shows the empty view and picks its text by tab id. An unknown id shows the view with
     * whatever text it held last.
     */
    private void showEmptyResultView(int id) {
        empty_RL.setVisibility(View.VISIBLE);
        switch (id) {

            case R.id.unpaid_order_rb:
                empty_result_TV.setText(R.string.order_unpaid_empty);
                break;
            case R.id.unreceived_order_rb:
                empty_result_TV.setText(R.string.order_unreceived_empty);
                break;
            case R.id.all_order_rb:
                empty_result_TV.setText(R.string.order_empty);
                break;
        }
    }

    /**
     * Shared end of every request: it stops the dialog and the list's refresh state, hides the
     * empty view and the payment prompt, and redraws the adapter. Callers that want either view
     * visible must set it after this call.
     */
    private void endRefresh() {
        SimpleProgressDialog.dismiss();
        list_refresh_view_LV.stopRefresh();
        empty_RL.setVisibility(View.GONE);
        order_pay_prompt_LL.setVisibility(View.GONE);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void initAdapter(ArrayList<OrderBean> list) {
        // A null list leaves the adapter, the list view and the paging state unchanged.
        if (list != null) {
            // a short page means there is nothing more to load
            if (list.size() < 50) {
                // For example, 49 orders turn paging off, and 50 or more keep the load footer
                // available.
                list_refresh_view_LV.setPullLoadEnable(false);
            } else {
                list_refresh_view_LV.setPullLoadEnable(true);
            }
            if (mAdapter == null) {
                // When a countdown in the adapter finishes, the timer callback reloads the current
                // tab and the counts. changeRefresh already requests counts itself.
                mAdapter = new OrderListAdapter(getActivity(), list, new TimeTickerView.TimerListener() {
                    @Override
                    public void onFinish() {
                        changeRefresh(order_tab_RG.getCheckedRadioButtonId());
                        reqStatusCount();
                    }
                });
                list_refresh_view_LV.setAdapter(mAdapter);
            } else {
                mAdapter.setData(list);
            }
        }
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        reqStatusCount();
        // Reads -1 when no index was stored, which falls through to the all-orders tab.
        int index = getArguments().getInt("index", -1);
        // Checking a button here notifies the group's checked-change listener if it is already
        // installed, and that loads the tab.
        switch (index) {
            case 1:
                ((RadioButton) rootView.findViewById(R.id.unpaid_order_rb)).setChecked(true);
                break;
            default:
                ((RadioButton) rootView.findViewById(R.id.all_order_rb)).setChecked(true);
                break;
        }

    }

    /**
     * Asks for per-status order counts and writes them into the two tab labels. For example,
     * statuses with 2 and 1 unpaid orders give the awaiting-payment text followed by (3). A total
     * of zero shows the plain label.
     */
    private void reqStatusCount() {
        OrderController.getInstance().reqStatusCount(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ArrayList<OrderCountResult.StatusCount> statusCounts = (ArrayList<OrderCountResult.StatusCount>) data;
                int unpaidCount = 0;
                int unreceivedCount = 0;
                for (OrderCountResult.StatusCount statusCount : statusCounts) {
                    // The unreceived test runs first, so a status that matches both tests counts
                    // only as unreceived.
                    if (OrderStatus.isUnreceived(statusCount.status)) {
                        unreceivedCount += statusCount.count;
                    } else if (OrderStatus.isUnpaid(statusCount.status)) {
                        unpaidCount += statusCount.count;
                    }
                }

                // The reply can arrive after the fragment is detached, when there are no resources
                // to build labels from. The counting still runs, but nothing is written.
                if (getActivity() == null) {
                    return;
                }
                if (unpaidCount > 0) {
                    unpaid_order_RB.setText(getActivity().getResources().getString(R.string.account_order_pre_pay) + "(" + unpaidCount + ")");
                } else {
                    unpaid_order_RB.setText(getActivity().getResources().getString(R.string.account_order_pre_pay));
                }

                if (unreceivedCount > 0) {
                    unreceive_order_RB.setText(getActivity().getResources().getString(R.string.account_order_pre_receive) + "(" + unreceivedCount + ")");
                } else {
                    unreceive_order_RB.setText(getActivity().getResources().getString(R.string.account_order_pre_receive));
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
            }

        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initListener.
        unregisterLocalReceiver(receiver);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Every handled action reloads the current tab. Only a cancellation also asks for
            // counts again, even though changeRefresh already requests them.
            if (action.equals("RETURN_GOODS_SUCCESS")) {
                changeRefresh(order_tab_RG.getCheckedRadioButtonId());
            } else if ("ORDER_CANCEL_SUCCESS_ACTION".equals(action)) {
                changeRefresh(order_tab_RG.getCheckedRadioButtonId());
                reqStatusCount();
            } else if (action.equals("RETURN_CANCEL_SUCCESS")) {
                changeRefresh(order_tab_RG.getCheckedRadioButtonId());
            }

        }
    };
}
