/*
 * Base for the favourite tabs. It holds the pull-to-refresh list, the empty view, the shared
 * FavPresenter and the flags that subclasses read. Subclasses supply the layout, the adapter and
 * the request calls. The presenter answers through setData or onError, and here both dismiss the
 * progress dialog and end the pull-down refresh before the subclass acts. It also joins brand ids
 * for coupon-status requests and records page statistics.
 */
package com.synerel.hd.product.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.main.ui.activity.MainActivity;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.main.ui.view.pulltorefresh.PullToRefreshBase;
import com.synerel.hd.main.ui.view.pulltorefresh.PullToRefreshListView;
import com.synerel.hd.product.controller.FavPresenter;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.statistics.CpPage;

import java.util.ArrayList;

public abstract class  FavTabFragment extends BaseFragment implements FavPresenter.IFavView, View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    protected PullToRefreshListView mListViewHolder;
    protected ListView mListView;

    protected View mEmptyLayout;
    protected TextView mEmptyTip, mGoMain;

    /**
     * SHOW follows the fragment's hidden state through onHiddenChanged. Subclasses check it in
     * onResume together with mTopZ.
     */
    protected boolean SHOW = true, mCheck = true;
    protected boolean mTopZ = true;
    /**
     * Subclasses set mLoad after their first list response. It decides whether re-showing the tab
     * sends statistics.
     */
    protected boolean mLoad;
    /**
     * mTitleCount is the selling count from the latest response, shown in the subclass tip text.
     */
    protected String mTitleCount;

    /**
     * The presenter is created at field initialization with this fragment as its view, so it
     * exists before any lifecycle callback.
     */
    protected FavPresenter mFavPresenter = new FavPresenter(this);
    /**
     * The constructor makes this a white rectangle with a 1-pixel grey stroke and a 5-pixel corner
     * radius. Subclasses use it as the operation button background.
     */
    protected GradientDrawable mBack = new GradientDrawable();

    public FavTabFragment() {
        mBack.setShape(GradientDrawable.RECTANGLE);
        mBack.setColor(Color.rgb(0xff, 0xff, 0xff));
        mBack.setStroke(1, Color.rgb(0xcd, 0xcd, 0xcd));
        mBack.setCornerRadius(5f);
    }

    public void setTopZ(boolean topZ) {
        mTopZ = topZ;
    }

    @Override
    protected void initView(View layout) {

        mEmptyLayout = layout.findViewById(R.id.empty_layout);
        mEmptyTip = (TextView) layout.findViewById(R.id.empty_tip);

        mGoMain = (TextView) layout.findViewById(R.id.to_main_page);
        mGoMain.setOnClickListener(this);


        // The list comes from mRootView, not from the layout argument. Subclass overrides call
        // super first and then change the padding.
        initGridView();
    }

    protected void initGridView() {
        mListViewHolder = (PullToRefreshListView) mRootView.findViewById(R.id.fav_list_view_holder);
        // Only pull-down refresh is on. Pull-up loading is disabled and no more data is reported,
        // so onPullUpToRefresh has nothing to do.
        mListViewHolder.setPullLoadEnabled(false);
        mListViewHolder.setPullRefreshEnabled(true);
        mListViewHolder.setHasMoreData(false);
        mListViewHolder.setOnRefreshListener(this);

        mListView = mListViewHolder.getRefreshableView();
        mListView.setPadding(20, 0, 20, 20);
        // With clipToPadding off, rows can scroll through the padding area instead of being cut at
        // it.
        mListView.setClipToPadding(false);
        mListView.setClipChildren(true);
        mListView.setDividerHeight(20);
        mListView.setVerticalScrollBarEnabled(false);
        // The 20-pixel transparent divider gives the gap between rows, and the transparent
        // selector hides the press highlight.
        mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Exactly one of the list holder and the empty layout is visible at a time.
     */
    protected void showEmptyView(boolean b) {
        if (b) {
            mListViewHolder.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mListViewHolder.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    protected boolean requestCouponStatus(ArrayList<String> data) {
        if (null != data && !data.isEmpty()) {
            // One id is sent unchanged; several ids such as [a, b, c] become "a,b,c". The method
            // returns true when a request was sent, and false with no request for a null or empty
            // list.
            if (data.size() == 1) {
                mFavPresenter.requestCouponStatus(data.get(0));
            } else {
                // several ids are sent as one comma-separated string
                StringBuilder sb = new StringBuilder();
                for (int i = 0, size = data.size(); i < size; i++) {
                    sb.append(data.get(i));
                    if (i != size - 1) {
                        sb.append(",");
                    }

                }

                mFavPresenter.requestCouponStatus(sb.toString());
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the go-to-main-page view is handled here. Other ids are ignored unless a
            // subclass handles them first.
            case R.id.to_main_page:
                Intent intent = new Intent();
                intent.setClass(getActivity(), MainActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void setData(int role, Object data) {
        // This runs for every role before the subclass's own handling, so every response closes
        // the dialog and the refresh state.
        SimpleProgressDialog.dismiss();
        mListViewHolder.onPullDownRefreshComplete();
    }


    @Override
    public void onError(int role, AjaxStatus ajaxStatus) {
        SimpleProgressDialog.dismiss();
        mListViewHolder.onPullDownRefreshComplete();
    }

    @Override
    public boolean isDestroy() {
        // The fragment counts as destroyed when it has no activity or its activity is finishing.
        return null == getActivity() ? true : getActivity().isFinishing();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // SHOW is true while the fragment is visible and false while it is hidden.
        SHOW = !hidden;
    }

    protected void statics(String param, String position) {
        // Each call builds a new page record named page_te_collect with param as its property and
        // position as its origin, then enters it.
        CpPage cp = new CpPage("page_te_collect");
        CpPage.property(cp, param);
        CpPage.setOrigin(position, cp);
        CpPage.enter(cp);
    }
}
