/*
 * Single-colour detail panel with a size grid. initView builds a HeaderGridView backed by
 * DetailSizeAdapter, moves the state and promise layouts into its footers, and requests size table
 * data whose html enables the lookup button. When EVENT_SKU_LIST arrives the adapter receives the
 * SKU list, its default selection is applied, and an sku_id extra from the launching intent, if
 * present, overrides it once. Every selection passes through itemClick, which stores the SKU in
 * mDetail before broadcasting EVENT_SKU_SELECT.
 */
package com.synerel.hd.product.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.product.controller.ProductController;
import com.synerel.hd.product.model.IDetailProvider;
import com.synerel.hd.product.model.entity.SizeTableV2;
import com.synerel.hd.product.model.entity.SkuStock;
import com.synerel.hd.product.model.response.ProductDetailResult;
import com.synerel.hd.product.ui.adapter.DetailSizeAdapter;
import com.synerel.hd.product.ui.view.HeaderGridView;
import com.synerel.hd.product.ui.view.SkuPopView;
import com.synerel.sdk.api.VipAPICallback;

public class DetailNormalFragment extends DetailSingleColorFragment implements DetailSizeAdapter.IItemClick  {
	public static DetailNormalFragment self(ProductDetailResult.Result data) {
		DetailNormalFragment fragment = new DetailNormalFragment();
		fragment.setData(data);
		return fragment;
	}
	
	HeaderGridView mSizeTable;
	DetailSizeAdapter mSizeAdapter;
	SkuPopView mPop;
	View mLookUp;
	String sizeTableHtml;

	@Override
	protected void initView(View view) {
		super.initView(view);
		initSizeTable();
	}
	
	/*********************************
	 * 尺码
	 *********************************/
	void initSizeTable() {
		mSizeTable = (HeaderGridView) mRightView.findViewById(R.id.size_table);
		mSizeTable.setFocusable(false);
		mLookUp = mRightView.findViewById(R.id.lookup_size_table);
		// INVISIBLE keeps the button's space; it is shown only once initLoopup receives non-empty
		// html.
		mLookUp.setVisibility(View.INVISIBLE);
		mPop = new SkuPopView();
		// These must follow the grid lookup above because they add footers to mSizeTable.
		addState();
		addPromise();
		
		//size table
		mSizeAdapter = new DetailSizeAdapter(getActivity(), mPop, null);
		// Selection is enabled only when the product is not in pre-heat.
		mSizeAdapter.setCheck(!mDetail.preHeat());
		mSizeAdapter.setiItemClick(this);
		mSizeTable.setAdapter(mSizeAdapter);
		getSizeTableInfo();
	}

	/**
	 * Moves the state layout out of its parent into the grid footer, after a transparent 10-pixel
	 * spacer, so it scrolls with the sizes; nothing happens if the parent is not a ViewGroup.
	 */
	void addState(){
		  View state = mRightView.findViewById(R.id.state_layout);
		  ViewParent p = state.getParent();
		  if (p != null && p instanceof ViewGroup) {
			  ViewGroup parent = (ViewGroup)p;
			  parent.removeViewInLayout(state);
			  
			  View empty = new View(parent.getContext());
			  empty.setBackgroundResource(R.drawable.transparent);
			  empty.setLayoutParams(new AbsListView.LayoutParams(0, 10));
			  mSizeTable.addFooterView(empty);
			  mSizeTable.addFooterView(state);
		  }
	  }
	  
	  /**
	   * Same move for the promise layout; called after addState, so the footers run spacer, state,
	   * spacer, promise.
	   */
	  void addPromise(){
		  View state = mRightView.findViewById(R.id.detail_promise_layout);
		  ViewParent p = state.getParent();
		  if (p != null && p instanceof ViewGroup) {
			  ViewGroup parent = (ViewGroup)p;
			  parent.removeViewInLayout(state);
			  
			  View empty = new View(parent.getContext());
			  empty.setBackgroundResource(R.drawable.transparent);
			  empty.setLayoutParams(new AbsListView.LayoutParams(0, 10));
			  mSizeTable.addFooterView(empty);
			  mSizeTable.addFooterView(state);
		  }
	  }
	
	@Override
	public void onEvent(int msg) {
		super.onEvent(msg);
		switch (msg) {
		case IDetailProvider.IDetailEventBus.EVENT_SKU_LIST:
			mSizeAdapter.updateData(mDetail.getSkuList());
			//默认选中
			itemClick(mSizeAdapter.getSelect());
			
			//处理从收藏页面跳转过来的sku_id
			selectSkuById();
			break;

		default:
			break;
		}
	}
	
	void selectSkuById(){
		if (getActivity() != null) {
			String skuId = getActivity().getIntent().getStringExtra("sku_id");
			if (!TextUtils.isEmpty(skuId)) {
				// The extra is removed so later SKU list events do not apply it again.
				getActivity().getIntent().removeExtra("sku_id");
				boolean ok = mSizeAdapter.selectItemById(skuId);	
				// When the SKU is not found a toast is shown and the default selection made
				// earlier stays.
				if (!ok){
					ToastUtil.show("抱歉，您收藏的尺码已售完");
				} else {
					itemClick(mSizeAdapter.getSelect());
				}
			}
		}
	}
	
	/**
	 * A negative index clears the selection in mDetail.
	 */
	private void selectSku(int index) {
		if (index < 0) {
			mDetail.setSelectSku(null);
		} else {
			SkuStock stock = mSizeAdapter.getItem(index);
			mDetail.setSelectSku(stock);
		}
	}

	@Override
	public void itemClick(int postion) {
		selectSku(postion);
		// EVENT_SKU_SELECT is sent only after mDetail has the new selection.
		mProvider.getEventBus().notifyEvent(IDetailProvider.IDetailEventBus.EVENT_SKU_SELECT);
	}
	
	void initLoopup(SizeTableV2 sizeTable){
		// Stored in a field so the click listener always opens the latest html.
		sizeTableHtml = sizeTable.html;
		if (!TextUtils.isEmpty(sizeTable.html)) {
			mLookUp.setVisibility(View.VISIBLE);
			//size table
			mLookUp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ProductController.getInstance().launchSkuAssistantPage(getActivity(), sizeTableHtml, null);
				}
			});
		}
		
	}
	
	void getSizeTableInfo(){
		// The brand id is turned into a String by concatenating with an empty string.
		ProductController.getInstance().requestDetailSizeTable(mProvider.getProductId(), mProvider.getSizeTableId(),
				mProvider.getVendorProductId(), "" + mProvider.getBrandId(), 
				new VipAPICallback(){
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				SizeTableV2 result = (SizeTableV2) data;
				initLoopup(result);
			}
			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The pop view is dismissed so it does not outlive the fragment.
		if (mPop != null) {
			mPop.dismiss();
		}
	}

}
