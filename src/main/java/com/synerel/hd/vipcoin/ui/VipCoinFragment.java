/*
 * Shows a member's coin balances, a paged list of coin transactions, and an offer to exchange
 * points for coins. requestData resets to page 0, shows a progress dialog, and requests the
 * summary and the first detail page; both callbacks dismiss the dialog. Further pages follow a
 * loop: the fragment's own onScroll calls the list's startLoadMore, which calls back onLoadMore,
 * which raises pageNo and requests the next page. The detail callback re-enables or ends paging
 * from the page size. pointNum decides whether the exchange bar shows, and it is refreshed on
 * unhide, on a point-update broadcast and after an exchange.
 */
package com.synerel.hd.vipcoin.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.constants.Constants;
import com.synerel.hd.common.dynamicresource.CommonController;
import com.synerel.hd.common.dynamicresource.DynamicResourceResult;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.usercenter.controller.UserCenterController;
import com.synerel.hd.usercenter.manager.UserCenterManager;
import com.synerel.hd.usercenter.model.UserAccountInfo;
import com.synerel.hd.vipcoin.controller.VipCoinController;
import com.synerel.hd.vipcoin.model.ExchangeCoinResult;
import com.synerel.hd.vipcoin.model.VipCoinListItem;
import com.synerel.hd.vipcoin.model.VipCoinListResult;
import com.synerel.hd.vipcoin.model.VipCoinTotalResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class VipCoinFragment extends BaseFragment implements View.OnClickListener,
        LoadMoreOnlyListView.OnLoadingListener, AbsListView.OnScrollListener {

    private static final String TAG = VipCoinFragment.class.getSimpleName();

    private TextView mUsableTV = null;
    private TextView mTotalTV = null;
    private TextView mGrantTV = null;
    private String tips = null;// 使用说明

    private LoadMoreOnlyListView mListView = null;
    /**
     * Set once a page comes back shorter than PAGE_SIZE. While it is true, onScroll never asks for
     * another page; only a later full page resets it.
     */
    private boolean load_toEnd = false;
    private List<VipCoinListItem> mDatas = new ArrayList<VipCoinListItem>();
    private CoinDetailAdapter mAdapter = null;

    private View mExchangeLayout = null;
    private TextView mExchangeTipTV = null;
    private TextView mExchangeBtn = null;

    /**
     * Zero-based page index sent with each detail request. requestData sets it to 0, onLoadMore
     * raises it before requesting, and a failed request steps it back.
     */
    private int pageNo = 0;
    private static final int PAGE_SIZE = 50;
    /**
     * True from when a detail request is sent until either callback runs; onLoadMore skips new
     * pages while it is set.
     */
    private boolean isLoading = false;

    private View mEmptyView;
    private TextView mEmptyTxtTV = null;

    public static VipCoinFragment newInstance() {
        VipCoinFragment fragment = new VipCoinFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_vip_coin_layout;
    }

    @Override
    protected void initView(View rootView) {
        mExchangeLayout = rootView.findViewById(R.id.exchange_layout);
        mExchangeTipTV = (TextView) rootView.findViewById(R.id.exchange_tip);
        mExchangeBtn = (TextView) rootView.findViewById(R.id.exchange_btn);
        mExchangeBtn.setOnClickListener(this);
        mGrantTV = (TextView) rootView.findViewById(R.id.grant_tv);
        mTotalTV = (TextView) rootView.findViewById(R.id.total_tv);
        mUsableTV = (TextView) rootView.findViewById(R.id.usable_tv);
        mListView = (LoadMoreOnlyListView) rootView
                .findViewById(R.id.coin_detail_lv);
        mListView.setOnLoadingListener(this);
        mListView.setOnScrollListener(this);
        mEmptyView = rootView.findViewById(R.id.emptyView_root);
        mEmptyTxtTV = (TextView) rootView.findViewById(R.id.empty_txt);
        mEmptyTxtTV.setText("暂无唯品币交易明细");
    }

    @Override
    protected void initListener() {
        mGrantTV.setOnClickListener(this);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        mAdapter = new CoinDetailAdapter(getActivity(), mDatas);
        mListView.setAdapter(mAdapter);
        getPointNum();
        requestData();
        CommonController.getInstance().getDynamicResource("vip_point_confirm_tips", pointTipCallback);
    }

    public void requestData() {
        pageNo = 0;
        loadData();
        disPlayTip();
    }

    private void disPlayTip() {
        // Uses the pointNum already stored, so getPointNum must run first, as in initData and
        // onHiddenChanged, or a stale count is shown.
        if (pointNum > 0) {
            mExchangeLayout.setVisibility(View.VISIBLE);
            mExchangeTipTV.setText(String.format(getString(R.string.exchange_tip), pointNum + ""));
        } else {
            mExchangeLayout.setVisibility(View.GONE);
        }
    }

    private int pointNum = 0;

    private void getPointNum() {
        // A validMark of "12" gives 12. A value of "0", a negative number, null, or text that
        // fails parseInt gives 0, which hides the exchange bar.
        try {
            UserAccountInfo bean = UserCenterManager.getInstance().getUserAccount();
            if (bean != null && bean.getValidMark() != null && Integer.parseInt(bean.getValidMark()) > 0) {
                pointNum = Integer.parseInt(bean.getValidMark());
            } else {
                pointNum = 0;
            }
        } catch (Exception e) {
            pointNum = 0;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getPointNum();
            requestData();
        }
    }

    private void loadData() {
        // Shown once here and dismissed by whichever callback returns. Pages fetched later through
        // onLoadMore do not show it, though their callback still calls dismiss.
        SimpleProgressDialog.show(getActivity());
        VipCoinController.getInstance().getCoinSummary(summCallback);
        loadDetailList();
    }

    VipAPICallback pointTipCallback = new VipAPICallback() {
        @Override
        public void onSuccess(Object data) {
            super.onSuccess(data);
            DynamicResourceResult bean = (DynamicResourceResult) data;
            List<DynamicResourceResult.DataEntity> result = bean.data;
            if (result != null) {
                // Keeps the first entry whose code matches (ignoring case) and whose content is
                // not empty. If none matches, or this call fails, tips stays null when the dialog
                // is opened.
                for (DynamicResourceResult.DataEntity remind : result) {
                    if ("vip_point_confirm_tips".equalsIgnoreCase(remind.code)) {
                        if (!TextUtils.isEmpty(remind.content)) {
                            tips = remind.content;
                            break;
                        }
                    }
                }
            }

        }

        @Override
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);
        }
    };

    VipAPICallback summCallback = new VipAPICallback() {
        @Override
        public void onSuccess(Object data) {
            super.onSuccess(data);
            SimpleProgressDialog.dismiss();
            VipCoinTotalResult bean = (VipCoinTotalResult) data;
            // Only a response with code 1 and data updates the three fields; the freeze amount
            // goes into mGrantTV. Any other response leaves the old text in place.
            if (bean != null && bean.code == 1 && bean.data != null) {
                Log.d(TAG, "success 唯品币total : " + (bean == null ? "null" : bean.data));
                mTotalTV.setText("" + bean.data.total);
                mUsableTV.setText("" + bean.data.usable);
                mGrantTV.setText("" + bean.data.freeze);
            }
        }

        @Override
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);
            SimpleProgressDialog.dismiss();
            Log.d(TAG, "fail 唯品币total");
        }
    };

    VipAPICallback detailCallback = new VipAPICallback() {
        @Override
        public void onSuccess(Object data) {
            super.onSuccess(data);
            SimpleProgressDialog.dismiss();
            isLoading = false;
            // Puts the footer back to normal before the result is read. If bean or its data is
            // null, the list and pageNo are left as they are.
            mListView.stopLoadMore();
            VipCoinListResult bean = (VipCoinListResult) data;
            Logs.d(TAG, "明细："
                    + (bean == null ? "null"
                    : (bean.data == null ? "0" : bean.data.size() + "")));
            if (bean != null && bean.data != null) {
                // Page 0 comes from requestData, so it replaces the list; later pages are appended
                // to it.
                if (pageNo == 0) {
                    mDatas.clear();
                }
                Logs.d(TAG, "第" + pageNo + "页回来");
                mDatas.addAll(bean.data);
                // mDatas is the list handed to the adapter in initData, so rows are added to it
                // and the adapter is then notified.
                mAdapter.notifyDataSetChanged();
                // For example, a full page of 50 turns loading back on for the next scroll. A page
                // of 20 turns the footer off and sets load_toEnd, so scrolling asks for no more
                // pages.
                if (bean.data.size() < PAGE_SIZE) {
                    Logs.d(TAG, "到底关闭下拉属性");
                    mListView.setPullLoadEnable(false);
                    load_toEnd = true;
                } else {
                    Logs.d(TAG, "还没到底打开下拉属性");
                    load_toEnd = false;
                    mListView.setPullLoadEnable(true);
                }
                if (mDatas != null && mDatas.isEmpty()) {
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);
            SimpleProgressDialog.dismiss();
            isLoading = false;
            mListView.stopLoadMore();

            // A failed page 2 sets pageNo back to 1, so the next onLoadMore requests page 2 again;
            // page 0 is never taken below zero. The list's enable flag was cleared by
            // startLoadMore, so scrolling fires no new page until a full page succeeds.
            if (pageNo > 0) {
                pageNo--;
            }
            Logs.d(TAG, "唯品币明细 fail");
            if (mDatas != null && mDatas.isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    };

    private void loadDetailList() {
        Logs.d(TAG, "loadDetailList: " + pageNo);
        isLoading = true;
        VipCoinController.getInstance().getCoinDetalList(pageNo, PAGE_SIZE,
                detailCallback);
    }

    @Override
    public void onLoadMore(AbsListView view) {
        // Called through startLoadMore. It ignores a request while a page is still pending, so
        // pageNo is not raised twice for one page.
        if (!isLoading) {
            Logs.d(TAG, "onLoadMore");
            pageNo++;
            loadDetailList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exchange_btn:
                // On code 1 with data "true" (ignoring case), the points are refreshed. Another
                // "true"/"false" result or a null bean shows a toast. A code other than 1 is
                // ignored with no message.
                VipCoinController.getInstance().exchangeCoin("shop_adpad", new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        ExchangeCoinResult bean = (ExchangeCoinResult) data;
                        if (bean == null) {
                            ToastUtil.show("兑换异常，请稍候重试");
                            return;
                        }
                        if (bean.code == 1) {
                            if ("true".equalsIgnoreCase(bean.data)) {
                                //成功刷新积分完毕
                                pointNum = 0;

                                requestData();

                                mExchangeLayout.setVisibility(View.GONE);

                                // Lets other screens know the exchange succeeded.
                                LocalBroadcasts.sendLocalBroadcast("com.synerel.hd.point.exchange.success");

                            } else {
                                ToastUtil.show("兑换异常，请稍候重试");
                            }
                        }
                    }

                    @Override
                    public void onFailed(AjaxStatus status) {
                        super.onFailed(status);
                        ToastUtil.show("兑换异常，请稍候重试");

                    }
                });
                break;
            case R.id.grant_tv:
                // Opens the coin help page whichever button is pressed, since the click flags are
                // not checked; tips may still be null if the resource had not arrived.
                new DialogViewer(getActivity(), tips, 2, null, "取消", false,
                        "唯品币说明", true, new DialogViewer.DialogListener() {
                    @Override
                    public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                        UserCenterController.getInstance().jumpToWebViewActivity(getActivity(), Constants.integral_help_url, "唯品币帮助");
                    }
                }).show();
                break;
        }
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{"com.synerel.hd.point.update.success"};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        // Refreshes only the point count and exchange bar; the balances and the transaction list
        // are not reloaded.
        if ("com.synerel.hd.point.update.success".equals(action)) {
            getPointNum();
            disPlayTip();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the list's footer, so it is at least 1 even with no rows. The
        // list's own enable flag in startLoadMore is what stops a load before the first full page
        // arrives.
        if (!load_toEnd) {
            if (firstVisibleItem + visibleItemCount == totalItemCount
                    && totalItemCount > 0) {
                mListView.startLoadMore();
            }
        }
    }
}
