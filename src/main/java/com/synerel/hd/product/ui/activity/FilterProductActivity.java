/*
 * Shows a four-column grid of products for a category or brand, with discount and price sort
 * buttons, a filter panel, pull-down reload, pull-up paging and a floating go-to-top counter.
 * initView builds the views, then initData reads the intent extras, creates the two presenters and
 * the adapter, and calls request(). Every reload path (sort click, filter result, pull, retry
 * button) sets the presenter's load-more flag and then calls request(), which sends mSortFilter,
 * mCategoryId/mRawCategoryId, mBrandIds, mBrandSn and mProperties to FilterProductPresenter.
 * Results come back through onSuccess or onFailed. The memory callbacks and lifecycle hooks clear
 * image memory while the screen is stopped and redraw the grid when it returns.
 */
package com.synerel.hd.product.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.main.ui.view.pulltorefresh.PullToRefreshBase;
import com.synerel.hd.product.controller.FilterPresenter;
import com.synerel.hd.product.controller.FilterProductPresenter;
import com.synerel.hd.product.controller.ProductController;
import com.synerel.hd.product.manager.FrescoMemoryManager;
import com.synerel.hd.product.model.IRepresenter;
import com.synerel.hd.product.model.entity.FilterProduct;
import com.synerel.hd.product.model.entity.SortFilter;
import com.synerel.hd.product.ui.adapter.FilterProductAdapter;
import com.synerel.hd.product.ui.view.GridViewEx;
import com.synerel.hd.product.ui.view.PullToRefreshGridViewEx;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;

/**
 * Implements the product view callbacks (results and raw ids), the filter panel callback
 * (onFilter) and the memory callback (onReleaseMemory), so one instance serves as the view for
 * both presenters.
 */
public class FilterProductActivity extends BaseActivity implements FilterProductPresenter.IFilterProductView, FilterPresenter.FilterCallback, FrescoMemoryManager.MemoryCallback {

    private final String TAG = FilterProductActivity.class.getSimpleName();
    private TextView mStockFilerTextView;
    private TextView mSortDiscountTextView;
    private TextView mSortPriceTextView;
    private TextView mFilterTextView;
    private PullToRefreshGridViewEx mGridViewHolder;
    private GridViewEx mProductGridView;
    private FilterProductAdapter mAdapter;
    private View mGotopImageView;
    private VipHDTileBar mTitleBar;

    /**
     * Intent extra keys, used with their values as spelled; initData and the clear-filter click
     * read them.
     */
    public static final String CATEGORY_ID = "catetory_id";
    public static final String PARENT_CATEGORY_ID = "parent_catetory_id";
    public static final String CATEGORY_TITLE = "catetory_title";
    public static final String BRAND_IDS = "brand_ids";
    public static final String BRAND_SN = "brand_SN";
    public static final String IS_HAITAO = "is_haitao";
    public static final String PROPERTY = "property";
    /**
     * Indexed by a sort state from SortFilter, which the click listener keeps in 0..2; state 0
     * gets the plain icon and states 1 and 2 get the other two icons.
     */
    private static final int[] SortResArr = {
            R.drawable.icon_narrow_up,
            R.drawable.icon_narrow_up_red,
            R.drawable.icon_narrow_down_red
    };
    /**
     * Parallel to SortResArr: state 0 uses the default text color, and states 1 and 2 share the
     * selected color; updateFilterInfoView also uses index 0 and 1 for the filter button.
     */
    private static final int[] SortColorArr = {
            R.color.product_text_default_color,
            R.color.product_sort_select_color,
            R.color.product_sort_select_color
    };
    private String mProperties;
    /**
     * Holds the stock filter, both sort states and the chosen size; the same instance is passed
     * with every request, so its state persists across reloads.
     */
    private SortFilter mSortFilter = new SortFilter();
    /**
     * Category id from the intent; request falls back to it whenever mCategoryId is null.
     */
    private String mRawCategoryId;
    /**
     * Starts as the intent value, is replaced by the brand ids picked in the filter panel, and is
     * restored from the intent when the filter is cleared.
     */
    private String mBrandSn;
    /**
     * Null until the filter panel picks a category; while set it overrides mRawCategoryId in
     * request.
     */
    private String mCategoryId;
    private String mBrandIds;
    private FilterProductPresenter productPresenter;
    private IRepresenter presenter;
    private TextView mFilterBrand;
    private TextView mFilterCatName;
    private TextView mFilterSizeName;
    private View mFilterInfoView;
    private ImageView mClearFilter;
    private boolean mSortClicked;
    private View mAnchor;
    private TextView mGotopTextView_Position;
    private TextView mGotopTextView_Total;
    private View mGoTopView;
    private View mGoTopPositionVg;
    private View mNetErrorView;
    private View mProductEmptyView;
    private FrameLayout mContainer;

    /**
     * mCanReload is true only while the activity is stopped but not finishing; mReload marks that
     * image memory was released, so onRestart redraws the grid.
     */
    boolean mCanReload = false;
    boolean mReload = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_filter_product;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // initData later sets the adapter on mProductGridView and calls request, so these views
        // must exist before it runs.
        initTitleBar();
        initSortFilterView();
        initFilterInfoView();
        initGoTopView();
        initGridView();
    }

    void initPresenter() {
        // Both presenters receive this activity, which implements their view and callback
        // interfaces; request, the click listeners and onBackPressed all assume these objects
        // exist.
        productPresenter = new FilterProductPresenter(this);
        presenter = new FilterPresenter(this, this);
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
                // Opens the cart screen with the literal "17" passed through as given.
                CartInfoControl.getInstance().enterCartMainActivity(FilterProductActivity.this, "17");
            }
        });
    }

    private void updateTitleBrandName(String catName) {
        // An empty or null name leaves the current title text unchanged.
        if (!TextUtils.isEmpty(catName)) {
            mTitleBar.setTitleText(catName);
        }
    }

    private boolean isSingleBrand = false;
    private boolean isHaiTao = false;
    private String title = "";
    private TextView mHaitaoLabel;

    /**
     * 请求服务器后，如果是单品牌且是海淘则显示海淘
     */
    void initHaitaoIfNeed() {
        // Runs after every successful load; the null check on mHaitaoLabel means the label is
        // added at most once. Example at density 2 with a 36px title: text 36 - 8 = 28px, padding
        // (int)(12.5) = 12px horizontal and (int)(4.5) = 4px vertical, right margin 20px; the
        // +0.5f rounds to the nearest pixel.
        if (isSingleBrand && isHaiTao && mHaitaoLabel == null) {
            float density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
            TextView titleTV = (TextView) mTitleBar.findViewById(R.id.txt_title);
            TextView label = new TextView(this);
            float ts = (titleTV.getTextSize() - 4 * density);
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts);
            label.setText("唯品国际");
            label.setTextColor(Color.WHITE);
            label.setBackgroundResource(R.drawable.lable_icon_bg_fillviolet);
            int phor = (int) (6 * density + 0.5f); // pxvalue
            int pver = (int) (2 * density + 0.5f); // pxvalue
            label.setPadding(phor, pver, phor, pver);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin =(int) (10 * density + 0.5f);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // The CENTER_VERTICAL and LEFT_OF rules only take effect if the title bar lays out its
            // children as a RelativeLayout.
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.txt_title);
            mTitleBar.addView(label, layoutParams);
            mHaitaoLabel = label;
        }
    }

    private void initSortFilterView() {
        mStockFilerTextView = (TextView) findViewById(R.id.stock_filter);// 不做显示了
        mSortDiscountTextView = (TextView) findViewById(R.id.sort_discount);
        mSortPriceTextView = (TextView) findViewById(R.id.sort_price);
        mFilterTextView = (TextView) findViewById(R.id.filter_product);
        mAnchor = findViewById(R.id.pop_anchor);

        // stock filter is hidden
        mStockFilerTextView.setVisibility(View.GONE);

        mSortDiscountTextView.setOnClickListener(mSortFilterClickListener);
        mSortPriceTextView.setOnClickListener(mSortFilterClickListener);
        mFilterTextView.setOnClickListener(mSortFilterClickListener);
    }

    void initFilterInfoView() {
        mFilterInfoView = findViewById(R.id.product_filter_info);
        mFilterBrand = (TextView) findViewById(R.id.filter_brand);
        mFilterCatName = (TextView) findViewById(R.id.filter_name);
        mFilterSizeName = (TextView) findViewById(R.id.filter_size);
        mClearFilter = (ImageView) findViewById(R.id.clear_filter);
        mClearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重置品牌id
                presenter.clearFilter();
                // Restores the brand SN from the intent, then runs onFilter with no brands,
                // category, size or properties. That nulls mCategoryId so request falls back to
                // mRawCategoryId, and it hides the filter info bar.
                mBrandSn = getIntent().getStringExtra(BRAND_SN);
                onFilter(0, rawBrandSn(), null, null, null, null, null);
            }
        });
    }

    /**
     * Each sort button advances its own state 0 -> 1 -> 2 -> 0, and the two states are
     * independent, so both are sent with the request. Any branch that does not return reloads from
     * the first page.
     */
    private final View.OnClickListener mSortFilterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v == mStockFilerTextView) {
                int filter = mSortFilter.getFilter();
                // Stock filter toggles between 0 and 1.
                mSortFilter.setFilter((filter + 1) % 2);
            } else if (v == mSortDiscountTextView) {
                mSortClicked = true;
                int sort = mSortFilter.getSortType_D();
                mSortFilter.setSortType_D((sort + 1) % 3);
            } else if (v == mSortPriceTextView) {
                mSortClicked = true;
                int sort = mSortFilter.getSortType_P();
                mSortFilter.setSortType_P((sort + 1) % 3);
            } else if (v == mFilterTextView) {
                // Returns without reloading; a selection made in the panel arrives later through
                // onFilter, which makes its own request.
                presenter.showFilterView(mFilterTextView);
                filterStatics();
                return;
            }
            // loadMore(false) makes request clear the current list and presenter paging state
            // before fetching.
            productPresenter.loadMore(false);
            setSortFilterIndicator();
            request();
        }
    };


    private void setSortFilterIndicator() {
        // Example: a price state of 2 gives the price label the selected color and SortResArr[2]
        // as its left icon; a state of 0 gives the default color and plain icon.
        int sort = mSortFilter.getSortType_P();
        mSortPriceTextView.setTextColor(getResources().getColor(SortColorArr[sort]));
        setIndicator(mSortPriceTextView, SortResArr[sort]);
        sort = mSortFilter.getSortType_D();
        mSortDiscountTextView.setTextColor(getResources().getColor(SortColorArr[sort]));
        setIndicator(mSortDiscountTextView, SortResArr[sort]);
    }

    private void setIndicator(TextView tv, int resId) {
        // Sets only the left drawable, sized to its intrinsic bounds; any other compound drawables
        // are cleared.
        tv.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    private void initGoTopView() {
        mGoTopView = findViewById(R.id.go_top);
        mGoTopPositionVg = mGoTopView.findViewById(R.id.vg_position);
        mGotopImageView = mGoTopView.findViewById(R.id.go_top_image);
        mGotopTextView_Position = (TextView) mGoTopView.findViewById(R.id.go_top_position);
        mGotopTextView_Total = (TextView) mGoTopView.findViewById(R.id.go_top_total);
        mGoTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the first item at once, without a smooth scroll.
                mProductGridView.setSelection(0);
            }
        });
    }

    private void initGridView() {
        mContainer = (FrameLayout) findViewById(R.id.product_container);
        mGridViewHolder = (PullToRefreshGridViewEx) findViewById(R.id.product_grid_view_holder);

        // Paging stays off until a successful response reports canLoadMore in afterSuccess.
        mGridViewHolder.setPullLoadEnabled(false);
        mGridViewHolder.setHasMoreData(false);

        mGridViewHolder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-down starts again from page one; pull-up sets loadMore(true) so request
                // keeps the loaded items and fetches the next page.
                productPresenter.loadMore(false);
                request();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                productPresenter.loadMore(true);
                request();
            }
        });
        mProductGridView = (GridViewEx) mGridViewHolder.getRefreshableView();
        // Spacing and padding are raw pixels; clipToPadding(false) lets items scroll through the
        // 20px top padding, and the transparent selector hides the press highlight.
        mProductGridView.setNumColumns(4);
        mProductGridView.setHorizontalSpacing(20);  // px
        mProductGridView.setVerticalSpacing(20);

        mProductGridView.setPadding(0, 20, 0, 0);
        mProductGridView.setClipToPadding(false);
        mProductGridView.setSelector(new ColorDrawable(0));
        mProductGridView.setVerticalScrollBarEnabled(false);

        mProductGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FilterProduct product = mAdapter.getItem(position);
                if (product != null) {
                    String product_id = product.product_id;
                    String brand_id = product.brand_id;
                    // The third argument joins brand id, product id and the 1-based grid position;
                    // a tap on position 0 gives "brandId_productId_1".
                    ProductController.getInstance().launchProductDetailPage(FilterProductActivity.this, product_id, brand_id + "_" + product_id + "_" + (position + 1), null);

                }
            }
        });

        mProductGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When idle, the go-top button shows its arrow; while scrolling it shows the
                // position/total counter, but only once the presenter reports a total above 0.
                if (scrollState == SCROLL_STATE_IDLE) {
                    showTopIndicator(false);
                } else if (productPresenter.getTotalSize() > 0) {
                    showTopIndicator(true);
                }
                int lastPosition = view.getLastVisiblePosition();
                // A last visible index above 11 means the 13th item is on screen, the same
                // threshold onScroll uses with its 1-based count.
                if ( lastPosition > 11) {
                    mGoTopView.setVisibility(View.VISIBLE);
                } else {
                    mGoTopView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // last counts items through the bottom of the screen, clamped to the total and
                // otherwise to the loaded size. Example: first 8, 8 visible, total 100, loaded 40
                // gives 16; with a total of 10 it shows 10.
                int last = firstVisibleItem + visibleItemCount;
                int total = productPresenter.getTotalSize();
                int size = productPresenter.getLoadSize();
                if (last > total) {
                    last = total;
                } else if (last > size) {
                    last = size;
                }
                mGotopTextView_Position.setText(last + "");
                mGotopTextView_Total.setText(total + "");
                // Past 12 items (three rows of four) the go-top button appears.
                if ( last > 12) {
                    mGoTopView.setVisibility(View.VISIBLE);
                } else {
                    mGoTopView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showTopIndicator(boolean show) {
        // Swaps between the position counter and the arrow image; exactly one of them is visible
        // afterwards.
        if (show) {
            mGoTopPositionVg.setVisibility(View.VISIBLE);
            mGotopImageView.setVisibility(View.GONE);
        } else {
            mGoTopPositionVg.setVisibility(View.GONE);
            mGotopImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Values are read once; title is only applied to the title bar after the first successful
        // load.
        mRawCategoryId = getIntent().getStringExtra(CATEGORY_ID);
        mBrandIds = getIntent().getStringExtra(BRAND_IDS);
        Logs.d(TAG, "mBrandIds: " + mBrandIds);
        mBrandSn = getIntent().getStringExtra(BRAND_SN);
        Logs.d(TAG, "mRawCategoryId: " + mRawCategoryId + ", mBrandIds: " + mBrandIds + ", mBrandSn: " + mBrandSn);
        title = getIntent().getStringExtra(CATEGORY_TITLE);

        // request uses both productPresenter and mAdapter, so both must be created before this
        // first call.
        initPresenter();
        mAdapter = new FilterProductAdapter(this);
        mProductGridView.setAdapter(mAdapter);
        request();
    }

    @Override
    public String rawCategoryId() {
        return mRawCategoryId;
    }

    @Override
    public String rawBrandIds() {
        return mBrandIds;
    }

    @Override
    public String rawBrandSn() {
        return mBrandSn;
    }

    @Override
    public void onFilter(int selectBrands, String brandIds, String catId, String catName, String sizeId, String sizeName, String properties) {
        // The panel's brand ids go into mBrandSn; mBrandIds keeps its intent value for every
        // request.
        mBrandSn = brandIds;
        mCategoryId = catId;
        mProperties = properties;
        // Size goes into the sort filter so it travels with the same request object.
        mSortFilter.setCatInfo(sizeId, sizeName);
        // A new filter always reloads from the first page.
        productPresenter.loadMore(false);
        request();
        updateFilterInfoView(selectBrands, catName, sizeName, properties);
    }

    @Override
    public void onBackPressed() {
        // If the filter presenter returns true, it has handled the press and the activity stays
        // open.
        if (!presenter.onBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a page-view event on every resume, with the PROPERTY extra attached.
        statics();
    }

    void statics() {
        // 分类商品页:page_te_commodity_category
        CpPage page = new CpPage("page_te_commodity_category");
        String pro = getIntent().getStringExtra(PROPERTY);
        CpPage.property(page, pro);
        CpPage.enter(page);
    }

    void filterStatics() {
        // 筛选弹出页:page_te_goods_filter
        CpPage page = new CpPage("page_te_goods_filter");
        CpPage.enter(page);
    }

    void updateFilterInfoView(int selectBrands, String catName, String sizeName, String properties) {
        boolean show = false;
        // The info bar shows when at least one of the brand count, category name or size name is
        // present. Example: 3 brands shows "3" followed by the suffix text, with the other two
        // labels hidden if their names are empty.
        if (selectBrands > 0) {
            show = true;
            mFilterBrand.setText(selectBrands + "个品牌");
            mFilterBrand.setVisibility(View.VISIBLE);
        } else {
            mFilterBrand.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(catName)) {
            mFilterCatName.setVisibility(View.GONE);
        } else {
            show = true;
            mFilterCatName.setText(catName);
            mFilterCatName.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(sizeName)) {
            mFilterSizeName.setVisibility(View.GONE);
        } else {
            show = true;
            mFilterSizeName.setText(sizeName);
            mFilterSizeName.setVisibility(View.VISIBLE);
        }
        mFilterInfoView.setVisibility(show ? View.VISIBLE : View.GONE);

        // Properties affect only the filter button's color and icon, not the info bar.
        if (TextUtils.isEmpty(properties)) {
            mFilterTextView.setTextColor(getResources().getColor(SortColorArr[0]));
            mFilterTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_product_filter, 0, 0, 0);
        } else {
            mFilterTextView.setTextColor(getResources().getColor(SortColorArr[1]));
            mFilterTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_product_filter_selected, 0, 0, 0);
        }
    }

    private void request() {
        // For a first-page load, presenter paging state is reset and the adapter emptied so old
        // items disappear before the progress dialog shows.
        if (!productPresenter.isLoadMore()) {
            productPresenter.resetSome();
            mAdapter.updateData(null);
        }
        SimpleProgressDialog.show(this);
        // mCategoryId is null until the panel picks a category and again after a clear.
        String catId = mCategoryId == null ? mRawCategoryId : mCategoryId;
        productPresenter.requestFilterProducts(catId, mBrandIds, mBrandSn, mSortFilter, mProperties);
    }

    private void showNetErrorView(boolean show) {
        // Idempotent: at most one error view is ever added, and hiding when none exists does
        // nothing.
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
                        // Retry reuses the current load-more flag, so it repeats the same kind of
                        // request that failed.
                        request();
                    }
                });
                mContainer.addView(mNetErrorView);
            }
        }
    }
    private void showEmptyView(boolean show) {
        // Same add-once, remove-if-present pattern as the error view.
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

    void afterSuccess() {
        // Ends the refresh animation that matches the request type; only a first-page success
        // removes the network error view.
        if (productPresenter.isLoadMore()) {
            mGridViewHolder.onPullUpRefreshComplete();
        } else {
            mGridViewHolder.onPullDownRefreshComplete();
            showNetErrorView(false);
        }
        // These flags feed initHaitaoIfNeed below, so they must be set before it runs.
        isSingleBrand = productPresenter.isSingleBrand();
        isHaiTao = productPresenter.isHaitao();
        mAdapter.setSingleBrand(isSingleBrand);
        mAdapter.setIconUrlMap(productPresenter.getIconUrlMapping());
        mAdapter.updateData(productPresenter.getProductList());
        if (!TextUtils.isEmpty(title)) {
            TextView titleTextView = mTitleBar.getTxtTile();
            titleTextView.setText(title);
            titleTextView.setTextColor(getResources().getColor(R.color.product_title_color));
        }
        initHaitaoIfNeed();

        // Paging and the has-more footer follow the latest response, so reaching the last page
        // turns pull-up off.
        boolean can = productPresenter.canLoadMore();
        mGridViewHolder.setPullLoadEnabled(can);
        mGridViewHolder.setHasMoreData(can);
        // Checked after updateData, so the empty tip reflects the list just received.
        showEmptyView(mAdapter.isEmpty());
    }

    void afterFail() {
        if (productPresenter.isLoadMore()) {
            // A failed page load keeps the items already shown and only shows a toast; a
            // first-page failure puts the error view in the container.
            Toast.makeText(this, "网络拉取失败，请重新拉取", Toast.LENGTH_SHORT).show();
            mGridViewHolder.onPullUpRefreshComplete();
        } else {
            mGridViewHolder.onPullDownRefreshComplete();
            showNetErrorView(true);
        }
    }

    @Override
    public void onSuccess() {
        // 1.请求完成后关闭开关
        // 2.刷新列表
        SimpleProgressDialog.dismiss();
        // The dialog is dismissed before the grid is updated.
        afterSuccess();
    }

    @Override
    public void onFailed(AjaxStatus status) {
        // 1.请求完成后关闭开关
        // 2.刷新列表
        SimpleProgressDialog.dismiss();
        afterFail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        statics_event();
    }

    void statics_event() {
        // getLastVisiblePosition is a 0-based index, so +1 gives a count; index 23 reports "_24",
        // and an empty grid's -1 reports "_0".
        int last = mProductGridView.getLastVisiblePosition();
        last = last + 1;
        CpEvent event = new CpEvent("active_te_page_slide");
        CpEvent.start(event);
        CpEvent.property(event, "分类商品列表_" + last);
        CpEvent.end(event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After image memory was released while stopped, redrawing makes the grid load its images
        // again.
        if (mReload) {
            // 过载了 应该刷新下列表，防止白图
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        // The activity is in front again, so onTrimMemory stops clearing memory.
        mCanReload = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a stop that is not a finish arms memory clearing.
        mCanReload = !isFinishing();
    }

    @Override
    public void onReleaseMemory() {
        // Called through FrescoMemoryManager's callback; clears image memory held by the grid's
        // views and marks the grid to be redrawn on restart.
        mReload = true;
        // 过载资源
        FrescoMemoryManager.clearViewAttachedMemory(mProductGridView);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.i("vlm", "fpl onTrimMemory:" + level);
        if (mCanReload) {
            // Clears image memory only while stopped but not finishing, on TRIM_MEMORY_MODERATE or
            // any higher level, or on TRIM_MEMORY_RUNNING_CRITICAL.
            if (level >= TRIM_MEMORY_MODERATE || level == TRIM_MEMORY_RUNNING_CRITICAL) { // 已经在后台或系统处于低内存
                mReload = true;
                // 过载资源
                FrescoMemoryManager.clearViewAttachedMemory(mProductGridView);
            }
        }
    }
}
