/*
 * Shows the user's favourite-product tab and reuses the brand tab's layout. It asks the presenter
 * for favourite goods, fills a goods adapter, and keeps the tip header and empty view in step with
 * the data. The operation button toggles the adapter's edit mode. A tap on a row's operation
 * layout adds that product to the cart with quantity 1. setData handles three presenter roles: the
 * goods list, a deletion that removes one item locally, and the coupon-status map for the list's
 * brand ids.
 */
package com.synerel.hd.product.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.cart.model.response.NewAddCartResult;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.main.ui.view.pulltorefresh.PullToRefreshBase;
import com.synerel.hd.product.controller.FavPresenter;
import com.synerel.hd.product.model.entity.FavGood;
import com.synerel.hd.product.ui.adapter.FavGoodAdapter;
import com.synerel.sdk.api.VipAPICallback;

import java.util.ArrayList;

public class FavProductTabFragment extends FavTabFragment {
    protected View mFavLayout;
    protected TextView mFavTip;
    protected TextView mOperaBtn;

    int mPage;
    FavGoodAdapter mAdapter;

    @Override
    protected int provideLayoutResId() {
        // This uses the same layout as the brand tab, so it has the same tip_layout, tip_name and
        // opera_btn ids.
        return R.layout.fav_tab_brand;
    }

    @Override
    protected void initView(View layout) {
        super.initView(layout);

        mFavLayout = layout.findViewById(R.id.tip_layout);
        mFavTip = (TextView) layout.findViewById(R.id.tip_name);
        mOperaBtn = (TextView) layout.findViewById(R.id.opera_btn);
        mOperaBtn.setBackgroundDrawable(mBack);
        mOperaBtn.setOnClickListener(this);

        mEmptyTip.setText("快把喜欢的商品加进来吧，这里抢购更快，还能第一时间接受提醒哦~");

        // The button starts in the non-edit state until the first toggle.
        updateBtn(false);
    }

    @Override
    protected void initGridView() {
        super.initGridView();

        mListView.setPadding(0, 20, 0, 20);
    }

    void updateTips() {
        if (TextUtils.isEmpty(mTitleCount)) {
            mFavTip.setText("你收藏的商品正在疯抢中");
        } else {
            mFavTip.setText("你收藏的商品正在疯抢中 (共" + mTitleCount + "个)");
        }
    }

    @Override
    protected void initListener() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.opera_btn: {
                // The boolean returned by setEditFav becomes the edit state, and that state picks
                // the button's label and icon.
                boolean b = mAdapter.setEditFav();
                updateBtn(b);
            }
            break;
            case R.id.fav_product_opera_layout: {
                // The tapped view's tag must hold the row's DataEntity. These taps reach this
                // method because initData registers this fragment as the adapter's opera listener.
                FavGood.DataEntity data = (FavGood.DataEntity) v.getTag();
                handle(getActivity(), data);
            }
            break;
            default:
                super.onClick(v);
        }
    }


    void handle(final Context context, final FavGood.DataEntity data) {
        SimpleProgressDialog.show(context);

        // The goods id and size id come from the row's nested data, with a count of 1 and the
        // three optional arguments left null.
        CartInfoControl.getInstance().requestNewAddCart(context, data.data.getGoods_id(), data.data.getSize_id(), 1, null, null, null, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                SimpleProgressDialog.dismiss();

                NewAddCartResult result = (NewAddCartResult) data;
                // The progress dialog is already dismissed at this point. A null result gives a
                // data-error toast, a code other than 1 shows the server's msg, and code 1 shows
                // the success toast.
                if (result == null) {
                    ToastUtil.show("数据异常");
                } else if (result.code != 1) {
                    ToastUtil.show(result.msg);
                } else {
                    ToastUtil.show("加入成功");
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);

                SimpleProgressDialog.dismiss();
                // Failures with status code -1314 show nothing and do not reload. Any other
                // failure shows a toast and then reloads the list without the progress dialog.
                if (status.getCode() != -1314) {
                    String msg;
                    if (status == null || TextUtils.isEmpty(status.getMessage())) {
                        msg = "加入购物车失败";
                    } else {
                        msg = status.getMessage();
                    }
                    ToastUtil.show(msg);
                    request(false);
                }
            }
        });
    }

    void updateBtn(boolean isEdit) {
        if (isEdit) {
            // Edit mode shows the done label with the ok icon. Otherwise the button shows the edit
            // label with the edit icon.
            mOperaBtn.setText("完成");
            mOperaBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_fav_ok, 0, 0, 0);
        } else {
            mOperaBtn.setText("编辑");
            mOperaBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_fav_edit, 0, 0, 0);
        }
    }

    @Override
    protected void showEmptyView(boolean b) {
        super.showEmptyView(b);
        if (b) {
            mFavLayout.setVisibility(View.GONE);
            mEmptyTip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_fav_good, 0, 0);
        } else {
            mFavLayout.setVisibility(View.VISIBLE);
            mEmptyTip.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    protected void initData(View layout, Bundle savedInstanceState) {
        // The adapter receives the presenter, and its row operation taps come back to this
        // fragment's onClick.
        mAdapter = new FavGoodAdapter(null, mFavPresenter);
        mAdapter.setOperaListener(this);
        mListView.setAdapter(mAdapter);
    }


    void request(boolean reload) {
        // With reload false no progress dialog is shown, but the base setData or onError still
        // runs when the response arrives.
        if (reload) {
            SimpleProgressDialog.show(getActivity());
        }
        // This asks for page mPage + 1 with PAGE_SIZE_MAX items; for example, page 1 while mPage
        // is 0.
        mFavPresenter.requestFavGoodsList(mPage + 1, FavPresenter.PAGE_SIZE_MAX);
    }

    @Override
    public void setTopZ(boolean topZ) {
        super.setTopZ(topZ);
    }

    @Override
    public void onResume() {
        super.onResume();

        // As in the brand tab, a reload on resume happens only while the tab is shown and mTopZ is
        // set.
        if (SHOW && mTopZ) {
            request(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden && mLoad) {
            // The "1_" prefix marks the product tab, against "2_" for brands, followed by 0 for
            // empty or 1 for non-empty.
            statics("1_" + (mAdapter.isEmpty() ? 0 : 1), "17");
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        request(true);
    }

    @Override
    public void onError(int role, AjaxStatus ajaxStatus) {
        // The base call has already dismissed the progress dialog and ended the refresh before the
        // toast shows.
        super.onError(role, ajaxStatus);
        // FAV_GOODS (list) shows the server message; GOOD_FAV_DEL (delete) shows a fixed message.
        if (role == FavPresenter.FAV_GOODS) {
            ToastUtil.show(ajaxStatus.getMessage());
        } else if (role == FavPresenter.GOOD_FAV_DEL) {
            ToastUtil.show("删除失败");
        }
    }

    @Override
    public void setData(int role, Object data) {
        super.setData(role, data);
        if (role == FavPresenter.FAV_GOODS) {
            FavGood favGood = (FavGood) data;
            mTitleCount = favGood.product_selling_count;
            mAdapter.updateData(favGood.sections);
            // The icon URL mapping from the same response is handed to the adapter along with the
            // sections.
            mAdapter.setIconUrlMap(favGood.icon_url_mapping);

            // A null brand_ids skips the coupon request. Otherwise the ids are copied into a new
            // ArrayList, which is the type requestCouponStatus takes.
            if (favGood.brand_ids != null) {
                requestCouponStatus(new ArrayList<String>(favGood.brand_ids));
            }

            updateTips();

            showEmptyView(mAdapter.isEmpty());

            statics("1_" + (mAdapter.isEmpty() ? 0 : 1), "17");
            // mLoad enables the statistics call in onHiddenChanged from this point on.
            mLoad = true;
        } else if (role == FavPresenter.GOOD_FAV_DEL) {
            // GOOD_FAV_DEL carries the removed item's sku id. The count is recomputed from the
            // adapter instead of being fetched again.
            String product_sku_id = (String) data;

            mAdapter.removeItem(product_sku_id);

            mTitleCount = mAdapter.getSellingCount();
            updateTips();

            showEmptyView(mAdapter.isEmpty());
        } else if (role == FavPresenter.COUPON_STATUS) {
            mAdapter.setFavs((ArrayMap) data);
        }

    }
}
