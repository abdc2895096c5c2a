/*
 * Shows the products of a combination promotion, described by intent extras, as a four-column
 * pull-to-refresh grid and pages through them with ProductController. initView finds the views and
 * wires the title bar, go-top button, grid and retry button. initData then reads the extras,
 * attaches a FitOrderAdapter and starts the first request, so it relies on views already found.
 * Every request goes through asynData, which advances the shared page counter; on success the
 * adapter is refilled from the controller's product list and icon map, and pullRefreshComplete
 * decides whether pull-up loading stays on. Scrolling drives a go-top indicator that shows the
 * current position against the controller's total size.
 */
package com.synerel.hd.product.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.main.ui.view.pulltorefresh.PullToRefreshBase;
import com.synerel.hd.product.controller.ProductController;
import com.synerel.hd.product.model.entity.FilterProduct;
import com.synerel.hd.product.model.entity.FitOrderProduct;
import com.synerel.hd.product.ui.adapter.FitOrderAdapter;
import com.synerel.hd.product.ui.view.GridViewEx;
import com.synerel.hd.product.ui.view.PullToRefreshGridViewEx;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpPage;

import java.util.ArrayList;

/**
 * 组合商品页面.
 */
public class FitOderActivity extends BaseActivity {

    /**
     * Keys of the intent extras read once in initData; pms is shown as the heading text and the
     * others are passed on to requestFitOrder.
     */
    public static final String FIT_PMS = "fit_pms";// 组合促销名称
    public static final String FIT_PRODUCT_IDS = "fit_product_ids";// 该页商品包含的product_id
    public static final String FIT_ACTIVE_NOS = "fit_active_nos";
    public static final String FIT_ADDON_PRICE = "fit_addon_price";
    public static final String FIT_ADDON_PIECE = "fit_addon_piece";
    /**
     * When the promotion returns no products this value goes through Integer.valueOf, so in that
     * case it has to be a decimal integer string.
     */
    public static final String FIT_ADDON_BRAND_ID = "fit_addon_piece_brand_id";// 组合商品所属brand_id

    private VipHDTileBar mTitleBar;
    private Button freshBtn;
    private GridViewEx gridViewEx;
    private PullToRefreshGridViewEx gridViewExHolder;
    private TextView fitPmsText;
    private View loadFailView;
    private View goTopView;
    private View mGoTopPositionVg;
    private TextView mGotopTextView_Position;
    private TextView mGotopTextView_Total;
    private View mGotopImageView;

    /**
     * Number of the last page requested, 0 before any request. asynData increments it before
     * sending, onFailed decrements it again, and pull-down resets it to 0.
     */
    private int page = 0;

    private FitOrderAdapter mAdapter;
    private String pms;
    private String productIds;
    private String activeNos;
    private String addonPrice;
    private String addonPiece;
    private String brandId;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_fit_order_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar();
        initGoTopView();
        initGridView();
        initOthersView();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        pms = getIntent().getStringExtra(FIT_PMS);
        productIds = getIntent().getStringExtra(FIT_PRODUCT_IDS);
        activeNos = getIntent().getStringExtra(FIT_ACTIVE_NOS);
        addonPrice = getIntent().getStringExtra(FIT_ADDON_PRICE);
        addonPiece = getIntent().getStringExtra(FIT_ADDON_PIECE);
        brandId = getIntent().getStringExtra(FIT_ADDON_BRAND_ID);
        fitPmsText.setText(pms);
        mAdapter = new FitOrderAdapter(this);
        gridViewEx.setAdapter(mAdapter);
        // The true flag marks the initial load: it shows the progress dialog and, on failure, the
        // full-screen fail view instead of a toast.
        asynData(true);
    }

    private void initTitleBar() {
        mTitleBar = (VipHDTileBar) findViewById(R.id.fit_order_title_bar);
        mTitleBar.setTitleText("优惠活动");
        mTitleBar.setLeftBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleBar.setBagClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartInfoControl.getInstance().enterCartMainActivity(FitOderActivity.this, "17");
            }
        });
    }

    private void initGoTopView() {
        goTopView = findViewById(R.id.go_top);
        mGoTopPositionVg = goTopView.findViewById(R.id.vg_position);
        mGotopImageView = goTopView.findViewById(R.id.go_top_image);
        mGotopTextView_Position = (TextView) goTopView.findViewById(R.id.go_top_position);
        mGotopTextView_Total = (TextView) goTopView.findViewById(R.id.go_top_total);

        goTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first item without a scroll animation.
                gridViewEx.setSelection(0);

            }
        });
    }

    private void initGridView() {
        gridViewExHolder = (PullToRefreshGridViewEx) findViewById(R.id.fit_order_grid_view_holder);
        // Pull-up loading starts off; pullRefreshComplete turns it on only after a response shows
        // more items than are loaded.
        gridViewExHolder.setPullLoadEnabled(false);
        gridViewExHolder.setHasMoreData(false);
        gridViewExHolder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Resetting to 0 makes the increment in asynData request page 1 again.
                page = 0;
                asynData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The page is not reset here, so this requests the page after the last one that
                // loaded.
                asynData(false);
            }
        });

        gridViewEx = (GridViewEx) gridViewExHolder.getRefreshableView();
        gridViewEx.setNumColumns(4);
        gridViewEx.setHorizontalSpacing(20);
        gridViewEx.setVerticalSpacing(20);
        gridViewEx.setPadding(0, 20, 0, 0);
        gridViewEx.setClipToPadding(false);
        // A transparent selector hides the default press highlight on grid items.
        gridViewEx.setSelector(new ColorDrawable(0));
        gridViewEx.setVerticalScrollBarEnabled(false);
        gridViewEx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FilterProduct product = mAdapter.getItem(position);
                if (product != null) {
                    String product_id = product.product_id;
                    String brand_id = product.brand_id;
                    // The tag is brand_id, product_id and the 1-based position joined by
                    // underscores; for example, position 0 of brand 7 with product 123 gives
                    // "7_123_1".
                    ProductController.getInstance().launchProductDetailPage(FitOderActivity.this, product_id, brand_id + "_" +
                            product_id + "_" + (position + 1), null);
                }
            }
        });
        gridViewEx.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // At rest the arrow image is shown; while scrolling the position counter replaces
                // it, but only when the controller reports a total above 0.
                if (scrollState == SCROLL_STATE_IDLE) {
                    showTopIndicator(false);
                } else {
                    if (ProductController.getInstance().getTotalSize() > 0) {
                        showTopIndicator(true);
                    }
                }
                // getLastVisiblePosition is 0-based, so the button appears once the 13th item
                // (index 12) or later is on screen.
                if (view.getLastVisiblePosition() > 11) {
                    goTopView.setVisibility(View.VISIBLE);
                } else {
                    goTopView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Counts the items seen so far and clamps it for display. For example,
                // firstVisibleItem 8 with 8 visible gives 16; with a total of 30 and 12 items
                // loaded it becomes 12.
                int curPosValue = firstVisibleItem + visibleItemCount;
                int listLength = ProductController.getInstance().getmProductList().size();
                // The list-length clamp is checked only when the value does not already exceed the
                // total size, because this is an else-if.
                if (curPosValue > ProductController.getInstance().getTotalSize()) {
                    curPosValue = ProductController.getInstance().getTotalSize();
                } else if (curPosValue > listLength) {
                    curPosValue = listLength;
                }
                mGotopTextView_Position.setText("" + curPosValue);
                mGotopTextView_Total.setText("" + ProductController.getInstance().getTotalSize());

                if (curPosValue > 12) {
                    goTopView.setVisibility(View.VISIBLE);
                } else {
                    goTopView.setVisibility(View.GONE);
                }
            }
        });
    }


    private void initOthersView() {
        freshBtn = (Button) findViewById(R.id.fresh_btn);
        loadFailView = findViewById(R.id.load_fail_layout);
        freshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry repeats the request as an initial load, so the dialog and the fail
                // view apply again.
                loadFailView.setVisibility(View.GONE);
                asynData(true);
            }
        });
        fitPmsText = (TextView) findViewById(R.id.order_fit_pms_text);
    }

    private void asynData(final boolean first) {
        // Incremented before the call so the request asks for the next page; onFailed undoes it.
        page++;
        if (first) {
            SimpleProgressDialog.show(FitOderActivity.this);
        }
        ProductController.getInstance().requestFitOrder(page, productIds, activeNos, addonPrice, addonPiece, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if (first) {
                    SimpleProgressDialog.dismiss();
                }
                ArrayList<FitOrderProduct> list = ProductController.getInstance().getmProductList();
                // An empty result opens the brand's product list page and closes this one; the
                // return keeps the adapter from being updated after finish.
                if (list == null || list.size() == 0) {
                    // 没有商品时，跳转到列表页
                    ProductController.getInstance().launchProductListPageForFitOrder(FitOderActivity.this, Integer.valueOf(brandId));
                    FitOderActivity.this.finish();
                    return;
                }
                // The adapter receives a new map filled from the controller's icon map rather than
                // the controller's own map.
                ArrayMap<String, String> icons = new ArrayMap<String, String>();
                icons.putAll(ProductController.getInstance().getmIconUrlMap());
                mAdapter.setIconUrlMap(icons);
                mAdapter.updateData(ProductController.getInstance().getmProductList());
                pullRefreshComplete();
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                if (first) {
                    SimpleProgressDialog.dismiss();
                    loadFailView.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.show(status.getMessage());
                    gridViewExHolder.onPullUpRefreshComplete();
                    gridViewExHolder.onPullDownRefreshComplete();
                }
                // Restores the counter so the next attempt asks for the same page again.
                page--;
            }
        });
    }

    private void pullRefreshComplete() {
        // For example, 20 loaded of a total of 45 enables pull-up loading; 45 of 45 disables it.
        if (ProductController.getInstance().getmProductList().size() < ProductController.getInstance().getTotalSize()) {
            gridViewExHolder.setPullLoadEnabled(true);
            gridViewExHolder.setHasMoreData(true);
        } else {
            gridViewExHolder.setPullLoadEnabled(false);
            gridViewExHolder.setHasMoreData(false);
        }
        // Both refresh indicators are stopped whichever gesture started the load.
        gridViewExHolder.onPullUpRefreshComplete();
        gridViewExHolder.onPullDownRefreshComplete();
    }

    private void showTopIndicator(boolean show) {
        if (show) {
            mGoTopPositionVg.setVisibility(View.VISIBLE);
            mGotopImageView.setVisibility(View.GONE);
        } else {
            mGoTopPositionVg.setVisibility(View.GONE);
            mGotopImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CpPage page = new CpPage("page_te_gather_goods_list");
        // The activity id is inserted into the JSON by string concatenation, so a missing extra
        // produces the text "null".
        CpPage.property(page, "{\"activity_id\":\"" + activeNos + "\"}");
        CpPage.enter(page);
    }
}
