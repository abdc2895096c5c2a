/*
 * Shows a single, unpaged list of brands that go on sale soon, loaded from BrandController.
 * initData and pull-to-refresh both call loadData, which shows a global progress dialog. On
 * success it creates the adapter for the first result or replaces the adapter's data on later
 * ones. Success, failure and network error all dismiss the dialog and stop the refresh header.
 */
package com.synerel.hd.channel.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.channel.controller.BrandController;
import com.synerel.hd.channel.ui.adapter.SellSoonAdapter;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.main.ui.view.xlistview.XListView;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.fragment.BaseFragment;

import java.util.List;

/**
 * <br>
 * sell soon
 *
 */
public class SellSoonFragment extends BaseFragment {

    XListView lvPreBrand;
    SellSoonAdapter mAdapter;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_sell_soon_layout;
    }

    @Override
    protected void initView(View rootView) {
        lvPreBrand = (XListView) rootView.findViewById(R.id.sell_soon_lv);
        lvPreBrand.setPullLoadEnable(true);
        // The second call leaves load-more off, so only pull-to-refresh remains.
        lvPreBrand.setPullLoadEnable(false);
        lvPreBrand.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });

    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        loadData();
    }

    private void loadData() {
        SimpleProgressDialog.show(getActivity());
        BrandController.getInstance().loadSellSoonData(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // The adapter is created on the first success, so the list has no adapter until
                // data arrives.
                if (mAdapter == null) {
                    mAdapter = new SellSoonAdapter(getActivity());
                    mAdapter.initDatas((List) data);
                    lvPreBrand.setAdapter(mAdapter);
                } else {
                    mAdapter.initDatas((List) data);
                    mAdapter.notifyDataSetChanged();
                }
                SimpleProgressDialog.dismiss();
                lvPreBrand.stopRefresh();
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                SimpleProgressDialog.dismiss();
                // The rows from the last successful load stay in place on failure.
                lvPreBrand.stopRefresh();
            }

            @Override
            public void onNetWorkError(AjaxStatus status) {
                SimpleProgressDialog.dismiss();
                super.onNetWorkError(status);
                lvPreBrand.stopRefresh();
            }
        });
    }

}
