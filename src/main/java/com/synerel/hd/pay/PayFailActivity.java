/*
 * Shows a grid of payment types the user can choose from. initView wires the grid's click
 * listener. initData binds an adapter built on mDatas and requests the pay-type list with an order
 * bean of fixed values. The callback copies the list held by PayTypeManager into mDatas and
 * refreshes the grid, and a click marks the tapped item as the adapter's current selection.
 */
package com.synerel.hd.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.payment.controller.PayTypeController;
import com.synerel.hd.payment.manager.PayTypeManager;
import com.synerel.hd.payment.model.response.PayListResult;
import com.synerel.hd.payment.ui.PayTypeListAdapter;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.activity.BaseActivity;

import java.util.ArrayList;

public class PayFailActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private VipHDTileBar mTitleBar = null;
	
	private GridView mGridView = null;
	private PayTypeListAdapter mAdapter = null;
	/**
	 * Filled by the callback and indexed by onItemClick; the adapter is built with this list in
	 * initData.
	 */
	private ArrayList<PayListResult.PayItem> mDatas = new ArrayList<PayListResult.PayItem>();

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_pay_fail_layout;
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		initTitleBar();
		
		mGridView = (GridView)findViewById(R.id.pay_type_gridview);
		mGridView.setOnItemClickListener(this);
	}
	
    private void initTitleBar(){
        mTitleBar=(VipHDTileBar)findViewById(R.id.header_id);
        mTitleBar.setTitleText(getResources().getString(R.string.personal_center));
        mTitleBar.setBagVisible(false);
        mTitleBar.setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    /**
     * On success the list is read from PayTypeManager, not from the data argument, and each null
     * check skips a missing level. Items are appended rather than replacing earlier ones. The
     * progress dialog is dismissed on both success and failure.
     */
    VipAPICallback callback = new VipAPICallback(){
    	@Override
        public void onSuccess(Object data) {
            super.onSuccess(data);
            SimpleProgressDialog.dismiss();
            
            PayListResult bean = PayTypeManager.getInstance().getPayListResult();
            if (bean != null && bean.getData() != null && bean.getData().getPayments() != null) {
            	mDatas.addAll(bean.getData().getPayments());
            	mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);
            SimpleProgressDialog.dismiss();
        }
    };

	/**
	 * mAdapter must exist before the request returns, because onSuccess calls notifyDataSetChanged
	 * on it.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		mAdapter = new PayTypeListAdapter(getApplicationContext(), mDatas);
		mGridView.setAdapter(mAdapter);
		
		OrderModelForPay bean = new OrderModelForPay();
		bean.suppliers = "0";
		bean.addressId = "64058593";
		bean.areaId = "931101107103";
		bean.money = "636.0";
		bean.mobile_num = "13800000000";
		bean.use_online_coupon = "0";
		
		PayTypeController.getInstance().getPayTypeList(bean, callback);
		SimpleProgressDialog.show(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ToastUtil.show("position: " + position);
		// The toast shows every tapped position, but the selection changes only for a position
		// inside mDatas.
		if (position < mDatas.size()) {
			mAdapter.curSelectedItem = mDatas.get(position);
			mAdapter.notifyDataSetChanged();
		}
	}
}
