/*
 * Lets the user pick one coupon from a list fetched for the area_id, size_id and size_num extras
 * of the launching intent. The callback replaces the shared mDatas list on a valid response and
 * toggles the empty view and error view by whether the list is empty. Tapping a row toggles the
 * adapter's selectCoupon field. Confirm sends that selection back under "selectCoupon" and closes
 * the screen. Every close goes through the overridden finish, so each exit plays the same fade-out
 * animation.
 */
package com.synerel.hd.mycoupon.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.mycoupon.controller.CouponController;
import com.synerel.hd.mycoupon.model.response.HiTaoCouponResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HiTaoCouponActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final String TAG = HiTaoCouponActivity.class.getSimpleName();
    /**
     * Passed to setResult as the result code, so the caller must compare resultCode against this
     * value.
     */
    public static final int REQ_CODE = 2012;

    private ListView mListView = null;
    private Button confirmBtn = null;

    private View mExceptionView = null;
    private Button mRefreshBtn = null;

    private View mEmptyView = null;
    private HiTaoCouponAdapter mAdapter = null;
    /**
     * The same list object the adapter reads; the callback changes it in place and then notifies
     * the adapter.
     */
    private List<HiTaoCouponResult.DataEntity.PaymentCouponResult> mDatas = new ArrayList<HiTaoCouponResult.DataEntity.PaymentCouponResult>();
    /**
     * Replaced in initData by intent extras; getStringExtra returns null for any extra the caller
     * did not supply.
     */
    private String area_id = "";
    private String size_id = "";
    private String size_num = "";

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_hitao_coupon_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        initTitleBar();

        mListView = (ListView) findViewById(R.id.coupon_select_lv);
        mListView.setOnItemClickListener(this);
        confirmBtn = (Button) findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(this);
        mExceptionView = findViewById(R.id.load_fail);
        mRefreshBtn = (Button) findViewById(R.id.fresh_btn);
        mRefreshBtn.setOnClickListener(this);

        mEmptyView = findViewById(R.id.emptyView_root);
        mEmptyView.setOnClickListener(this);
        findViewById(R.id.coupon_select_left).setOnClickListener(this);
        initEmptyView();
    }

    private void initTitleBar() {
        VipHDTileBar mTitleBar = (VipHDTileBar) findViewById(R.id.header_id);
        mTitleBar.setTitleText(getResources().getString(R.string.use_liquan));
        ImageView back = (ImageView) mTitleBar.findViewById(R.id.img_back);
        // The back arrow is swapped for a close icon, and tapping it finishes the activity.
        back.setImageResource(R.drawable.icon_close);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initEmptyView() {
        // Hidden until the first response shows whether the list is empty.
        mEmptyView.setVisibility(View.GONE);
        ImageView emptyIconIV = (ImageView) findViewById(R.id.empty_icon);
        emptyIconIV.setImageResource(R.drawable.coupon_no_data_selector);
        TextView emptyTV = (TextView) findViewById(R.id.empty_txt);
        emptyTV.setText(R.string.coupon_ticket_empty);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mAdapter = new HiTaoCouponAdapter(getApplicationContext(), mDatas);
        mListView.setAdapter(mAdapter);
        area_id = getIntent().getStringExtra("area_id");
        size_id = getIntent().getStringExtra("size_id");
        // The three extras are read before requestData, which sends them with the coupon request.
        size_num = getIntent().getStringExtra("size_num");

        requestData();

    }

    /**
     * 请求网络数据
     */
    private void requestData() {
        // Both callback paths dismiss this dialog.
        SimpleProgressDialog.show(this);
        CouponController.getInstance().getHiTaoCoupon(area_id, size_id, size_num, callback);
    }

    VipAPICallback callback = new VipAPICallback() {
        @Override
        public void onSuccess(Object data) {
            super.onSuccess(data);

            SimpleProgressDialog.dismiss();
            mExceptionView.setVisibility(View.GONE);
            // Any success clears the error state and shows the list, even if the response itself
            // is rejected below.
            mListView.setVisibility(View.VISIBLE);
            HiTaoCouponResult bean = (HiTaoCouponResult) data;

            // Only code 1 with a non-null brand list replaces the data. Any other response keeps
            // the previous coupons and shows a toast.
            if (bean != null && bean.code == 1 && bean.data != null && bean.data.brand != null) {
                mDatas.clear();
                mDatas.addAll(bean.data.brand);
                mAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.show("加载失败，请稍候重试");
            }

            // The empty view follows the list contents after the update, so a rejected first
            // response also shows it.
            if (mDatas.isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);
            SimpleProgressDialog.dismiss();
            // With nothing loaded, the error view replaces both the list and the empty view;
            // otherwise the existing coupons stay visible.
            if (mDatas.isEmpty()) {
                mExceptionView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
            } else {
                mExceptionView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coupon_select_left:
                this.finish();
                break;
            case R.id.fresh_btn:
                requestData();
                break;
            case R.id.confirm_btn:
                setResultToCart();
                break;

        }

    }

    private void setResultToCart() {
        Intent intent = new Intent();
        // selectCoupon is null when the user confirms without choosing a coupon.
        intent.putExtra("selectCoupon", mAdapter.selectCoupon);
        setResult(REQ_CODE, intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out_right);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Converts the list position to an index in mDatas by skipping header rows; with no
        // headers the two are equal. Example: with one header, tapping position 3 reads
        // mDatas.get(2).
        int dataIndex = i - mListView.getHeaderViewsCount();
        HiTaoCouponResult.DataEntity.PaymentCouponResult bean = mDatas.get(dataIndex);

        // Tapping the coupon that is already selected (same coupon_sn) clears the selection;
        // tapping any other coupon selects it. The selected coupon's coupon_sn must be non-null,
        // because equals is called on it.
        if (mAdapter.selectCoupon != null && mAdapter.selectCoupon.coupon_sn.equals(bean.coupon_sn)) {
            mAdapter.selectCoupon = null;
        } else {
            mAdapter.selectCoupon = bean;
        }

        // Redraws the rows so the adapter can show the new selection.
        mAdapter.notifyDataSetChanged();
    }

}
