/*
 * Detail panel for single-colour products without sizes: it hides the inherited size lookup and
 * size table, and when the SKU list event arrives it selects the first SKU automatically.
 * Instances come from self(), which passes the detail result to setData, and the constructor
 * clears mIsNormal.
 */
package com.synerel.hd.product.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.product.model.IDetailProvider;
import com.synerel.hd.product.model.entity.SkuStock;
import com.synerel.hd.product.model.response.ProductDetailResult;

import java.util.ArrayList;

public class DetailCosmeticFragment extends DetailSingleColorFragment {
	public static DetailCosmeticFragment self(ProductDetailResult.Result data) {
		DetailCosmeticFragment fragment = new DetailCosmeticFragment();
		fragment.setData(data);
		return fragment;
	}

	TextView mDesc;

	public DetailCosmeticFragment() {
		super();
		mIsNormal = false;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		//化妆品没有尺码
		mRightView.findViewById(R.id.lookup_size_layout).setVisibility(View.GONE);
		mRightView.findViewById(R.id.size_table).setVisibility(View.GONE);
	}
	
	@Override
	public void onEvent(int msg) {
		super.onEvent(msg);
		switch (msg) {
		case IDetailProvider.IDetailEventBus.EVENT_SKU_LIST:
			selectSku();
			break;

		default:
			break;
		}
	}
	
	void selectSku(){
		ArrayList<SkuStock> skuList = mProvider.getSkuProvider().getSkuList();
		// A null or empty SKU list leaves the current selection untouched.
		if (skuList != null && !skuList.isEmpty()) {
			mProvider.getSkuProvider().setSelectSku(skuList.get(0));
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
