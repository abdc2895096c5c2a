/*
 * Shows the user's favourite-brand tab. It asks the presenter for the brand list and loads it into
 * the adapter, with a tip header that shows the selling count and an empty view when no brands
 * come back. A load starts from onResume, from pull-down refresh, or when the store dialog opened
 * by the operation button is dismissed with something checked. Each brand response also sends a
 * coupon-status request for its brand ids. That ArrayMap result comes back later through setData
 * under COUPON_STATUS and goes into the same adapter.
 */
package com.synerel.hd.product.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.main.ui.view.pulltorefresh.PullToRefreshBase;
import com.synerel.hd.product.controller.FavPresenter;
import com.synerel.hd.product.model.IFavChecker;
import com.synerel.hd.product.model.entity.FavBrand;
import com.synerel.hd.product.ui.activity.BrandStoreActivity;
import com.synerel.hd.product.ui.adapter.FavBaseAdapter;
import com.synerel.hd.product.ui.adapter.FavBrandAdapter;

public class FavBrandTabFragment extends FavTabFragment implements DialogInterface.OnDismissListener {
    protected View mFavLayout;
    protected TextView mFavTip;
    protected TextView mOperaBtn;

    FavBrandAdapter mAdapter;

    /**
     * mCheck is turned off here while the base default is on. mTopZ starts true, so the first
     * onResume with the tab shown loads the list.
     */
    public FavBrandTabFragment() {
        this.mCheck = false;
        mTopZ = true;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fav_tab_brand;
    }

    @Override
    protected void initView(View layout) {
        super.initView(layout);
        mFavLayout = layout.findViewById(R.id.tip_layout);
        mFavTip = (TextView) layout.findViewById(R.id.tip_name);
        mOperaBtn = (TextView) layout.findViewById(R.id.opera_btn);
        // This is the single rounded drawable instance that the base constructor builds.
        mOperaBtn.setBackgroundDrawable(mBack);
        mOperaBtn.setOnClickListener(this);

        mEmptyTip.setText("快把喜欢的品牌加进来吧，这里抢购更快，还能第一时间接受提醒哦~");
    }

    @Override
    protected void initGridView() {
        super.initGridView();

        // This replaces the base padding of (20, 0, 20, 20) with top and bottom padding only.
        mListView.setPadding(0, 20, 0, 20);
        // let each cell of a recycled row release what it holds
        mListView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                // Only LinearLayout rows are walked, from the last child back to the first. A
                // child whose tag is non-null must hold an ICleaner, or the cast throws
                // ClassCastException.
                if (view instanceof LinearLayout) {
                    LinearLayout ll = (LinearLayout) view;
                    int size = ll.getChildCount(), i = size;
                    while (--i >= 0) {
                        View v = ll.getChildAt(i);
                        FavBaseAdapter.ICleaner cleaner = (FavBaseAdapter.ICleaner) v.getTag();
                        if (null != cleaner) {
                            cleaner.clean();
                        }
                    }
                }
            }
        });
    }

    void updateTips() {
        // mTitleCount holds the count from the latest brand response. When it is null or empty,
        // the tip drops the count part.
        if (TextUtils.isEmpty(mTitleCount)) {
            mFavTip.setText("你收藏的品牌正在疯抢中");
        } else {
            mFavTip.setText("你收藏的品牌正在疯抢中 (共" + mTitleCount + "个)");
        }
    }

    @Override
    protected void showEmptyView(boolean b) {
        super.showEmptyView(b);

        // When the list is empty the tip header is hidden and the empty text gets a drawable above
        // it. When the list has data, those drawables are cleared.
        if (b) {
            mFavLayout.setVisibility(View.GONE);
            mEmptyTip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_fav_brand, 0, 0);
        } else {
            mFavLayout.setVisibility(View.VISIBLE);
            mEmptyTip.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.opera_btn:
                // BrandStoreActivity is used as a dialog here: it is built from the host activity,
                // shown, and reports its dismissal back to this fragment.
                BrandStoreActivity storeDialog = new BrandStoreActivity(getActivity());
                storeDialog.setOnDismissListener(this);
                storeDialog.show();
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The list reloads only when the dismissed dialog implements IFavChecker and checkSome
        // returns true. Otherwise the shown data stays as it is.
        if (dialogInterface instanceof IFavChecker) {
            IFavChecker favChecker = (IFavChecker) dialogInterface;
            if (favChecker.checkSome()) {
                request();
            }
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View layout, Bundle savedInstanceState) {
        // The adapter starts with no data and is filled when the brand response reaches setData.
        mAdapter = new FavBrandAdapter(null);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void setTopZ(boolean topZ) {
        super.setTopZ(topZ);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The base onHiddenChanged clears SHOW while the tab is hidden, so a hidden tab does not
        // reload on resume.
        if (SHOW && mTopZ) {
            request();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Statistics are sent only after a list has loaded once. The param is "2_0" for an empty
        // list and "2_1" otherwise, always with position "17".
        if (!hidden && mLoad) {
            statics("2_" + (mAdapter.isEmpty() ? 0 : 1), "17");
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        request();
    }

    /**
     * The progress dialog shown here is dismissed in the base setData or onError when the
     * presenter answers.
     */
    void request() {
        SimpleProgressDialog.show(getActivity());
        mFavPresenter.requestFavBrandList();
    }

    @Override
    public void setData(int role, Object data) {
        // The base call dismisses the progress dialog and ends the pull-down refresh for every
        // role, including COUPON_STATUS.
        super.setData(role, data);

        if (role == FavPresenter.FAV_BRAND) {
            FavBrand favBrand = (FavBrand) data;
            mTitleCount = favBrand.brand_selling_count;

            // The coupon request goes out before the adapter update. Its result arrives as a
            // separate COUPON_STATUS callback.
            requestCouponStatus(favBrand.brand_ids);

            mAdapter.updateData(favBrand.sections);
            updateTips();

            showEmptyView(mAdapter.isEmpty());

            statics("2_" + (mAdapter.isEmpty() ? 0 : 1), "17");

            // Setting mLoad lets onHiddenChanged report statistics when the tab is shown again.
            mLoad = true;
        } else if (role == FavPresenter.COUPON_STATUS) {
            mAdapter.setFavs((ArrayMap) data);
        }
    }
}
