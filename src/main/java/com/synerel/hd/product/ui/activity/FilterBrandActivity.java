/*
 * Shows a category's brand list in a pull-to-refresh list and loads it page by page through
 * FilterBrandPresenter, using the ids that arrive as intent extras. initView finds the title bar,
 * list and go-to-top button. initData then reads the extras, attaches the adapter, builds the
 * presenter and starts the first load; it uses views found in initView, so it must run after it.
 * request shows a progress dialog and asks the presenter to refresh or load more. refreshView and
 * onFailed close the dialog, end the pull animations and swap the empty or error overlay inside
 * the container.
 */
package com.synerel.hd.product.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.main.ui.view.pulltorefresh.PullToRefreshBase;
import com.synerel.hd.main.ui.view.pulltorefresh.PullToRefreshListView;
import com.synerel.hd.product.controller.FilterBrandPresenter;
import com.synerel.hd.product.manager.FrescoMemoryManager;
import com.synerel.hd.product.model.response.FilterBrandsResult;
import com.synerel.hd.product.ui.adapter.FilterBrandAdapter;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpPage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the presenter's view, receiving loaded brands in refreshView and failures in onFailed.
 */
public class FilterBrandActivity extends BaseActivity implements FilterBrandPresenter.IFilterBrandView,
        FrescoMemoryManager.MemoryCallback {
    /**
     * Keys for the intent extras that initData reads; callers must put their values under these
     * exact strings.
     */
    public static final String CATEGORY_ID = "catetory_id";
    public static final String PARENT_CATEGORY_ID = "parent_catetory_id";
    public static final String HOLE = "hole";
    public static final String CATEGORY_TITLE = "catetory_title";

    /**
     * Static, so every instance shares it; each successful load replaces it, and onDestroy of any
     * instance clears it.
     */
    public static HashMap<String, String> specialPriceIconMap;
    /**
     * Stays -99 when the launching intent carries no HOLE extra; it is only used in the page-view
     * event.
     */
    private int mHole = -99;
    private PullToRefreshListView mPullRefreshView;
    private VipHDTileBar mTitleBar;
    private FilterBrandPresenter mPresenter;
    private FrameLayout mContainer;
    private ListView mListView;
    private View mProductEmptyView;
    private View mNetErrorView;
    private View mGoTopView;
    private TextView mGotopCurPageTV;
    private TextView mGotopTotalPageTV;
    private FilterBrandAdapter mAdapter;
    private View mGoTopTextLayout;
    private View mGotopImageLayout;
    private String mCagetoryId;
    private String mParentCateId;
    private static final String TAG = FilterBrandActivity.class.getSimpleName();


    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_filter_brand;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar();
        initListView();
        initGoTopView();
    }

    private void initTitleBar() {
        mTitleBar = (VipHDTileBar) findViewById(R.id.product_title_bar);
        mTitleBar.setTitleText("");
        mTitleBar.setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleBar.setBagClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CartInfoControl.getInstance().enterCartMainActivity(FilterBrandActivity.this, "17");
            }
        });
    }

    private void initListView() {
        this.mContainer = (FrameLayout) findViewById(R.id.product_container);
        this.mPullRefreshView = (PullToRefreshListView) findViewById(R.id.product_list_view_holder);
        // Pull-up loading stays off until refreshView learns from the presenter that more pages
        // exist.
        this.mPullRefreshView.setPullLoadEnabled(false);
        this.mPullRefreshView.setHasMoreData(false);

        // Pulling down reloads from the first page; pulling up asks for the next page.
        this.mPullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                request(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                request(false);
            }
        });

        this.mListView = this.mPullRefreshView.getRefreshableView();
        this.mListView.setDivider(new ColorDrawable(-1052689));
        this.mListView.setDividerHeight(10);
        this.mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (mPresenter != null) {
                    // While the list moves, the position counter replaces the arrow image, but
                    // only once the presenter reports a nonzero total.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        showTopIndicator(false);
                    } else if (mPresenter.getTotalSize() > 0) {
                        showTopIndicator(true);
                    }

                    // The go-to-top button appears once the last visible row is past index 1.
                    if (view.getLastVisiblePosition() > 1) {
                        mGoTopView.setVisibility(View.VISIBLE);
                    } else {
                        mGoTopView.setVisibility(View.GONE);
                    }

                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                if (mPresenter != null) {
                    // The counter shows how far the user has read, capped by the total and
                    // otherwise by the loaded count. With first 8 and 5 visible, the value is 13.
                    // With total 40 and 10 loaded it shows 10/40. With total 12 the first branch
                    // fires and it shows 12 even if only 10 are loaded.
                    int lastVisibleItem = firstVisibleItem + visibleItemCount;
                    int total = mPresenter.getTotalSize();
                    int size = mPresenter.getLoadSize();
                    if (lastVisibleItem > total) {
                        lastVisibleItem = total;
                    } else if (lastVisibleItem > size) {
                        lastVisibleItem = size;
                    }
                    mGotopCurPageTV.setText(lastVisibleItem + "");
                    mGotopTotalPageTV.setText(total + "");

                    // Keeps the button hidden near the top of the list, using the same threshold
                    // idea as onScrollStateChanged.
                    if (lastVisibleItem > 2) {
                        mGoTopView.setVisibility(View.VISIBLE);
                    } else {
                        mGoTopView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initGoTopView() {
        mGoTopView = findViewById(R.id.go_top);
        mGoTopTextLayout = mGoTopView.findViewById(R.id.vg_position);
        mGotopImageLayout = mGoTopView.findViewById(R.id.go_top_image);

        mGotopCurPageTV = (TextView) mGoTopView.findViewById(R.id.go_top_position);
        mGotopTotalPageTV = (TextView) mGoTopView.findViewById(R.id.go_top_total);
        mGoTopView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Jumps straight to the first row; the next scroll callback decides the button's
                // visibility again.
                mListView.setSelection(0);
                mGoTopView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * The overlay is inflated once and placed over the list in the container. Hiding it removes
     * the view and drops the reference, so the next show inflates a fresh copy. Calling show twice
     * in a row adds nothing.
     */
    private void showNetErrorView(boolean show) {
        if (!show) {
            if (mNetErrorView != null) {
                mContainer.removeView(mNetErrorView);
                mNetErrorView = null;
            }
        } else {
            if (mNetErrorView == null) {
                mNetErrorView = getLayoutInflater().inflate(R.layout.new_load_fail, mContainer, false);
                Button refresh = (Button) mNetErrorView.findViewById(R.id.fresh_btn);

                refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retrying starts a full refresh, not a load of the next page.
                        request(true);
                    }
                });
                mContainer.addView(mNetErrorView);
            }
        }
    }

    /**
     * Works like showNetErrorView: inflated once when shown, then removed and dropped when hidden.
     */
    private void showEmptyView(boolean show) {
        if (!show) {
            if (mProductEmptyView != null) {
                mContainer.removeView(mProductEmptyView);
                mProductEmptyView = null;
            }
        } else {
            if (mProductEmptyView == null) {
                mProductEmptyView = getLayoutInflater().inflate(R.layout.product_empty_tip, mContainer, false);
                mContainer.addView(mProductEmptyView);
            }
        }
    }

    /**
     * true shows the numeric position text while scrolling; false shows the arrow image when idle.
     */
    private void showTopIndicator(boolean show) {

        if (show) { // 滚动
            mGoTopTextLayout.setVisibility(View.VISIBLE);
            mGotopImageLayout.setVisibility(View.GONE);
        } else { // 停止
            mGoTopTextLayout.setVisibility(View.GONE);
            mGotopImageLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left empty because each init method in initView attaches its own listeners.
     */
    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing string extra gives null, and that null reaches the presenter and the analytics
        // text.
        mHole = getIntent().getIntExtra(HOLE, -99);
        mParentCateId = getIntent().getStringExtra(PARENT_CATEGORY_ID);
        mCagetoryId = getIntent().getStringExtra(CATEGORY_ID);
        String title = getIntent().getStringExtra(CATEGORY_TITLE);

        this.mTitleBar.setTitleText(title);

        this.mAdapter = new FilterBrandAdapter();
        this.mListView.setAdapter(this.mAdapter);

        initPresenter();
        // The first load is a refresh, so the progress dialog appears as soon as the screen opens.
        request(true);
    }

    void initPresenter() {
        this.mPresenter = new FilterBrandPresenter(this, mCagetoryId);
    }

    void request(boolean refresh) {
        // The dialog opens on every call; refreshView and onFailed are the places that close it.
        SimpleProgressDialog.show(this);
        if (refresh) {
            this.mPresenter.refresh();
            // A refresh first empties the adapter. If that refresh fails, onFailed then sees an
            // empty list and shows the error overlay.
            mAdapter.udpateData(null);
        } else {
            this.mPresenter.loadMore();
        }
    }

    @Override
    public void refreshView(ArrayList<FilterBrandsResult.FilterComplex> datas) {
        SimpleProgressDialog.dismiss();
        mAdapter.udpateData(datas);
        // Both pull animations are ended, because this method handles results for refreshes and
        // page loads alike.
        mPullRefreshView.onPullUpRefreshComplete();
        mPullRefreshView.onPullDownRefreshComplete();

        // One flag from the presenter drives both whether pull-up is allowed and whether the list
        // shows it has more data.
        boolean can = mPresenter.isCanLoadMore();
        mPullRefreshView.setPullLoadEnabled(can);
        mPullRefreshView.setHasMoreData(can);

        showNetErrorView(false);
        // The empty tip follows the adapter's contents after the update, so a load that returns no
        // rows shows it.
        showEmptyView(mAdapter.isEmpty());

        // Read again after every success so the static map matches the presenter's latest data.
        specialPriceIconMap = mPresenter.getSpecialPriceIconMap();
    }

    @Override
    public void onFailed(AjaxStatus status) {
        SimpleProgressDialog.dismiss();
        mPullRefreshView.onPullUpRefreshComplete();
        mPullRefreshView.onPullDownRefreshComplete();
        // The error overlay appears only when nothing is on screen; a failed next-page load keeps
        // the rows already shown.
        showNetErrorView(this.mAdapter.isEmpty());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page-view properties are joined into JSON text by hand on every resume. Absent ids
        // show up as the word null, and a missing hole value shows up as -99.
        String pro = "{\"secondaryclassifyid\":\"" + mParentCateId + "\",\"firstclassifyid\":\"" + mCagetoryId + "\",\"hole\":\"" + mHole + "\"}";
        CpPage enterPage = new CpPage("page_te_brands_category");
        CpPage.property(enterPage, pro);
        CpPage.enter(enterPage);
    }

    //内存回收
    @Override
    public void onReleaseMemory() {

    }

    //内存信号量回收
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing and nulling the shared map means nothing from this screen's data stays in the
        // static field after it closes.
        if (specialPriceIconMap != null) {
            specialPriceIconMap.clear();
            specialPriceIconMap = null;
        }
    }
}
