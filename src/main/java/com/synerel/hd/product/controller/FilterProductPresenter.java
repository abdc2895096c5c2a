/*
 * Requests filtered products page by page and keeps the merged list, the total, the icon map and
 * brand flags for a view. Before asking for a further page, the caller sets loadMore(true). The
 * callback parses the result, tells the view, then switches back to replace mode, so the next
 * request replaces the list unless load-more is set again. getPage supplies the page sent with
 * each request, and parseData advances it only while fewer products are held than the total.
 */
package com.synerel.hd.product.controller;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.product.model.entity.BrandInfo;
import com.synerel.hd.product.model.entity.FilterProduct;
import com.synerel.hd.product.model.entity.SortFilter;
import com.synerel.hd.product.model.response.FilterProductsResult;
import com.synerel.sdk.api.VipAPICallback;

import java.util.ArrayList;

public class FilterProductPresenter {
	
	private static final String TAG = FilterProductPresenter.class.getSimpleName();
	private int mTotal;
	private boolean mLoadMore;
	/**
	 * True when the last response listed exactly one brand.
	 */
	private boolean isSingleBrand;
	private int mPage = 1;
	private ArrayList<FilterProduct> mProductList = new ArrayList<FilterProduct>();
	/**
	 * Brand of the first product when the response has a single brand; it keeps its previous value
	 * when that brand is not found.
	 */
	private BrandInfo firstBrand = null;
	private IFilterProductView view;
	private ArrayMap<String, String> mIconUrlMap;
	private boolean mSortClicked;
	private final VipAPICallback productCallback = new VipAPICallback() {
		@Override
		public void onSuccess(Object obj) {
			super.onSuccess(obj);
			FilterProductsResult.Result result = (FilterProductsResult.Result) obj;
			parseData(result);
			view.onSuccess();
			loadMore(false);
		}

		@Override
		public void onFailed(AjaxStatus status) {
			super.onFailed(status);
			view.onFailed(status);
			loadMore(false);
		}

	};

	public FilterProductPresenter(IFilterProductView view) {
		this.view = view;
	}

	public boolean isSingleBrand() {
		return isSingleBrand;
	}

	public boolean isHaitao() {
		return isSingleBrand && firstBrand != null && firstBrand.isHaiTao == 1;
	}

	/**
	 * Runs inside a catch-all: an exception is logged and swallowed, fields already updated keep
	 * their new values, and the view is still told onSuccess.
	 */
	private void parseData(FilterProductsResult.Result result) {
		try {
			if (mLoadMore) {
				if (mProductList == null) {
					mProductList = new ArrayList<FilterProduct>();
				}
				if (result.products != null) {
					mProductList.addAll(result.products);
				}
			} else {
				// Replace mode takes the response list itself along with its icon map; load-more
				// mode only appends products and keeps the earlier icon map.
				mProductList = result.products;
				mIconUrlMap = result.icon_url_mapping;
			}
			if (result.brands != null && result.brands.size() == 1) {
				isSingleBrand = true;
			} else {
				isSingleBrand = false;
			}
			if (isSingleBrand) {
				// brand of the first product
				if (mProductList != null && !mProductList.isEmpty()
						&& mProductList.get(0) != null) {
					if (result.brands.get(mProductList.get(0).brand_id) != null) {
						firstBrand = result.brands
								.get(mProductList.get(0).brand_id);
					}
				}
			}
			if (result.brands != null) {
			for (FilterProduct product : mProductList) {
				BrandInfo brandInfo = result.brands.get(product.brand_id);
				if (brandInfo != null) {
					// is have pms class;
					product.has_pms = !TextUtils
							.isEmpty(brandInfo.pms_activetips);
					// calculate isHaitao
					product.isHaitaoLoc = brandInfo.isHaiTao == 1;
					// days left until the sale ends
					long current = VipHDApplication.getInstance()
							.getExactlyCurrentTime();
					long endTime = Long.valueOf(brandInfo.sell_time_to);
					// current is divided by 1000 before the subtraction, so endTime is read in
					// seconds and current in milliseconds. Whole days left are truncated: 200000
					// seconds left gives 2.
					product.left_time = (int) ((endTime - current / 1000) / (24 * 60 * 60));
				}
			}
			}
			mTotal = result.total;
			// With a total of 45 and 20 products held, the page advances; once 45 are held it
			// stays put.
			if (canLoadMore()) {
				mPage++;// 1,2,3... 当第一次加载数据成功时，mPage=2了
			}

		} catch (Exception e) {
			MyLog.error(FilterProductPresenter.class, "error", e);
			e.printStackTrace();

		}

	}

	@SuppressWarnings("unused")
	private boolean isHaitaoBrand(BrandInfo brandInfo) {
		return brandInfo.isHaitao == 1;
	}

	public int getPage() {
		Logs.d(TAG, "mPage: " + mPage);
		return mPage;
	}

	public int getTotalSize() {
		return mTotal;
	}

	public int getLoadSize() {
		return mProductList != null ? mProductList.size() : 0;
	}

	/**
	 * True while fewer products are held than the server total; an empty list with a total of 0
	 * gives false.
	 */
	public boolean canLoadMore() {
		int size = mProductList != null ? mProductList.size() : 0;
		return size < mTotal;
	}

	public boolean isLoadMore() {
		return this.mLoadMore;
	}

	/**
	 * 是否是加载更多
	 *
	 */
	public void loadMore(boolean loadMore) {
		mLoadMore = loadMore;
	}

	/**
	 * 重置数据
	 *
	 */
	public void resetSome() {
		// Leaves the load-more mode, firstBrand and the single-brand flag untouched.
		if (mProductList != null) {
			mProductList.clear();
		}
		mPage = 1;
		mTotal = 0;
	}

    public ArrayList<FilterProduct> getProductList() {
        return mProductList;
    }

    public ArrayMap<String, String> getIconUrlMapping() {
        return mIconUrlMap;
    }

    /**
	 * 请求已经筛选后的商品
	 * 
	 */
	public void requestFilterProducts(String category_id, String brand_ids,
			String brand_sn, SortFilter sortFilter, String properties) {
		ProductController.getInstance().requestFilterProducts(category_id,
				getPage(), brand_ids, brand_sn, sortFilter, properties,
				productCallback);
	}

	public interface IFilterProductView {
		void onSuccess();
		void onFailed(AjaxStatus status);
	}
}
