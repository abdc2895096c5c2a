/*
 * Shows one brand's products in a four-column grid and lets the user filter by stock, sort by
 * discount or price, and narrow by category and size. It also shows brand favourite, coupon and
 * promo prompts. initData takes the brand id and posts requestProduct and requestBrandCat.
 * productCallback either appends to mProductList or replaces it, then hands the outcome to
 * onReceiveBroadcast, which also handles real broadcasts and refreshes the grid. The first
 * successful load runs updateWidget once to set up the brand UI. FavPresenter answers come back
 * through setData. mLoadMore, mCan, mCurrentPage and mTotal are shared paging state, and callers
 * must set mLoadMore before each requestProduct.
 */
package com.synerel.hd.product.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.common.utils.DateHelper;
import com.synerel.hd.common.utils.JsonUtils;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.main.ui.view.pulltorefresh.PullToRefreshBase;
import com.synerel.hd.mycoupon.model.response.CouponBindResult;
import com.synerel.hd.product.controller.ActivityPmsPresenter;
import com.synerel.hd.product.controller.BrandCatPresenter;
import com.synerel.hd.product.controller.DetailPresenterImpl;
import com.synerel.hd.product.controller.FavPresenter;
import com.synerel.hd.product.controller.ProductConstants;
import com.synerel.hd.product.controller.ProductController;
import com.synerel.hd.product.controller.WithLoginClickListener;
import com.synerel.hd.product.manager.FrescoMemoryManager;
import com.synerel.hd.product.model.ICatSizeFilter;
import com.synerel.hd.product.model.IRepresenter;
import com.synerel.hd.product.model.entity.BrandCat;
import com.synerel.hd.product.model.entity.BrandInfo;
import com.synerel.hd.product.model.entity.Product;
import com.synerel.hd.product.model.entity.SortFilter;
import com.synerel.hd.product.model.response.BrandFavAddResult;
import com.synerel.hd.product.model.response.CouponStatusResult;
import com.synerel.hd.product.model.response.ProductListResult;
import com.synerel.hd.product.ui.adapter.ProductAdapter;
import com.synerel.hd.product.ui.view.GridViewEx;
import com.synerel.hd.product.ui.view.ProductTickTextView;
import com.synerel.hd.product.ui.view.PullToRefreshGridViewEx;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;

import java.util.ArrayList;

/**
 * 商品列表页
 */
public class ProductActivity extends BaseActivity implements ICatSizeFilter, BrandCatPresenter.IBrandCatOpera, FavPresenter.IFavView,
		FrescoMemoryManager.MemoryCallback {

	/**
	 * Intent extra keys that statics reads for page statistics.
	 */
	public static final String ORIGIN = "origin";
	public static final String PROPERTY = "property";
	/**
	 * Indexed by the stock filter value, which the click handler keeps at 0 or 1 through its
	 * modulo 2.
	 */
	private static final int[] StockFilterResArr = {
			R.drawable.icon_product_all, R.drawable.icon_product_has
	};
	/**
	 * Indexed by the price or discount sort state, which the click handler cycles through 0, 1 and
	 * 2 with modulo 3.
	 */
	private static final int[] SortResArr = {
			R.drawable.icon_narrow_up, R.drawable.icon_narrow_up_red, R.drawable.icon_narrow_down_red
	};
	/**
	 * Parallel to SortResArr: index 0 uses the default text colour and indexes 1 and 2 use the
	 * selected colour.
	 */
	private static final int[] SortColorArr = {
			R.color.product_text_default_color, R.color.product_sort_select_color, R.color.product_sort_select_color
	};
	/**
	 * A one-pixel grid footer. When a bottom tip overlays the grid, the footer's parent is
	 * stretched to the tip's height so the last row can scroll clear of it. hideBottomTip removes
	 * the footer and nulls this field.
	 */
	private View mAddView;
	private TextView mFilterClear;
	private View mNetErrorView;
	/**
	 * True until the first successful list load. It gates the one-time setup in updateWidget and
	 * the statistics call in onResume.
	 */
	private boolean mFirst = true;
	/**
	 * Set by the caller before requestProduct: true for a pull-up page append, false for a fresh
	 * load. onReceiveBroadcast reads it again to choose which refresh indicator to complete.
	 */
	private boolean mLoadMore = false;
	/**
	 * Computed in requestProduct. productCallback appends the new page when it is true and
	 * replaces the whole list when it is false.
	 */
	private boolean mCan = false;

	private BrandInfo mBrand;
	private ArrayList<BrandCat> mBrandCatList;
	private int mBrandId;
	private FrameLayout mContainer;
	private PullToRefreshGridViewEx mGridViewHolder;
	private GridViewEx mProductGridView;
	private VipHDTileBar mTitleBar;
	private TextView mCatNameTextView;
	private TextView mCatSizeTextView;
	private ProductAdapter mProductAdapter;
	private View mGoTopView;

	private View mGoTopPositionVg;
	private View mGotopImageView;
	private TextView mGotopTextView_Position;
	private TextView mGotopTextView_Total;

	private View mProductEmptyView;
	private ProductTickTextView mCountdownTextView;
	private TextView mStockFilerTextView;
	private TextView mSortDiscountTextView;
	private TextView mSortPriceTextView;
	private TextView mFilterTextView;
	private View mAnchor;
	private View mFilterView;

	private ImageView mCouponClose;
	/**
	 * The last coupon status from FavPresenter. showCouponInfo and the coupon statistics both read
	 * its first info entry.
	 */
	CouponStatusResult mCouponStatus;
	/**
	 * mCouponCan marks a coupon that can still be bound after favouriting. mCouponGone records
	 * that the user closed the top coupon banner, so onActivityResult leaves the banner alone.
	 */
	boolean mCouponCan, mCouponGone;
	private ImageView mFavHeart;
	private boolean mIsFav;
	private FavPresenter mFavPresenter;
	private TextView mCouponInfo;
	private View mBottomTipLayout;

	/**
	 * The category filter presenter. It opens the filter view, consumes back presses and rebuilds
	 * its UI when categories arrive.
	 */
	private IRepresenter mProductRepresenter;

	private SortFilter mSortFilter = new SortFilter();

	private boolean mSortClicked = false;

	/**
	 * Holds every product loaded so far. mCurrentPage counts successful page loads, mTotal is the
	 * server's total, and their comparison decides whether more can be loaded.
	 */
	private ArrayList<Product> mProductList = new ArrayList<Product>();
	private int mCurrentPage = 0;
	private int mTotal = 0;
	
	/**
	 * mCanReload is true only between onStop and onRestart of an activity that is not finishing.
	 * mReload records that image memory was freed, so onRestart rebinds the adapter.
	 */
	boolean mCanReload = false, mReload = false;

	/**
	 * A null result and a result without products are both reported as PRODUCT_LIST_EXP. A success
	 * stores the brand and total, advances the page counter and passes the icon mapping to the
	 * adapter before signalling success.
	 */
	final VipAPICallback productCallback = new VipAPICallback() {
		public void onSuccess(Object result) {
			super.onSuccess(result);
			if (result == null) {
				onReceiveBroadcast(ProductConstants.PRODUCT_LIST_EXP, null);
			} else {
				ProductListResult.Result listResult = (ProductListResult.Result) result;
				if (listResult.products == null) {
					onReceiveBroadcast(ProductConstants.PRODUCT_LIST_EXP, null);
				} else {
					// When mCan is false, mProductList becomes the response's own list, and a
					// later resetSome clears that list.
					if (mCan)
						mProductList.addAll(listResult.products);
					else
						mProductList = listResult.products;
					mBrand = listResult.brand;
					mTotal = listResult.total;
					mCurrentPage++;
					mProductAdapter.setIconUrlMap(listResult.icon_url_mapping);
					onReceiveBroadcast(ProductConstants.PRODUCT_LIST_SUCCESS, null);
				}
			}
		}

		public void onFailed(com.androidquery.callback.AjaxStatus status) {
			super.onFailed(status);
			onReceiveBroadcast(ProductConstants.PRODUCT_LIST_FAILED, null);
		};
	};
	/**
	 * Stock toggles between 0 and 1, while discount and price each cycle 0 to 1 to 2 and back to
	 * 0. The filter button only opens the filter view and returns early. Every other branch falls
	 * through to a fresh, non-append reload with updated indicators.
	 */
	private final View.OnClickListener mSortFilterClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == mStockFilerTextView) {
				int filter = mSortFilter.getFilter();
				// For example, filter 0 becomes (0+1)%2 = 1 and filter 1 becomes 0.
				mSortFilter.setFilter((filter + 1) % 2);
				CpEvent ev = new CpEvent("active_product_have_pro");
				CpEvent.start(ev);
				CpEvent.property(ev, mSortFilter.getFilter());
				CpEvent.end(ev);
			} else if (v == mSortDiscountTextView) {
				mSortClicked = true;
				int sort = mSortFilter.getSortType_D();
				// The overall sort type is captured before the change so maiDian can tell when a
				// high-to-low sort has just returned to the default.
				int preSort = mSortFilter.getSortType();
				// For example, state 2 becomes (2+1)%3 = 0, the unselected state.
				mSortFilter.setSortType_D((sort + 1) % 3);
				maiDian(true, preSort);
			} else if (v == mSortPriceTextView) {
				mSortClicked = true;
				int sort = mSortFilter.getSortType_P();
				int preSort = mSortFilter.getSortType();
				mSortFilter.setSortType_P((sort + 1) % 3);
				maiDian(true, preSort);
			} else if (v == mFilterTextView) {
				View root = getWindow().getDecorView();
				mProductRepresenter.showFilterView(root);
				return;
			}
			mLoadMore = false;
			setSortFilterIndicator();
			requestProduct();
		}
	};

	/**
	 * On success the category list is stored and the presenter rebuilds its filter UI. On a null
	 * result or a failure nothing changes here.
	 */
	final VipAPICallback catCallback = new VipAPICallback() {
		public void onSuccess(Object result) {
			super.onSuccess(result);
			if (result != null) {
				mBrandCatList = (ArrayList<BrandCat>) result;
				mProductRepresenter.updateUI();
			}
		}

		public void onFailed(com.androidquery.callback.AjaxStatus status) {
			super.onFailed(status);
		};
	};

	@Override
	protected int provideLayoutResId() {
		return R.layout.product_list;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		initTitleBar();
		initGridView();
		initGoTopView();
		initSortFilterView();
		initCouponView();
	}

	void initCouponView() {
		mCouponInfo = (TextView) findViewById(R.id.coupon_info);
		mCouponClose = (ImageView) findViewById(R.id.coupon_close);
		mCouponClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Recorded before hiding so that a later OK result in onActivityResult does not
				// show the coupon banner again.
				mCouponGone = true;
				hideTopCouponTips();
			}
		});
	}

	/**
	 * Hides the parent of the coupon text, which takes the close button away with the banner.
	 */
	void hideTopCouponTips() {
		((View) mCouponInfo.getParent()).setVisibility(View.GONE);
	}

	@Override
	protected void initListener() {
		mProductRepresenter = new BrandCatPresenter(this, this, this);
		mFavPresenter = new FavPresenter(this);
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
				CartInfoControl.getInstance().enterCartMainActivity(ProductActivity.this, "17");
			}
		});
		mFavHeart = (ImageView) mTitleBar.findViewById(R.id.vipheader_my_fav_btn);
		mFavHeart.setImageResource(R.drawable.icon_my_fav_brand);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the brand id survives recreation; the list and filters are reloaded. The restored
		// bundle is cleared after reading.
		outState.putInt("brand_id", mBrandId);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mBrandId = savedInstanceState.getInt("brand_id");
		savedInstanceState.clear();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.i("vlm", "pl onLowMemory");
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		Log.i("vlm", "pl onTrimMemory:" + level);
		// Reacts to TRIM_MEMORY_MODERATE and above, which are background levels, and to
		// RUNNING_CRITICAL, but only while the activity is stopped and not finishing. It frees the
		// grid's attached image memory and flags a rebind for onRestart.
		if (mCanReload && (level >= TRIM_MEMORY_MODERATE || level == TRIM_MEMORY_RUNNING_CRITICAL)) {
			mReload = true;
			FrescoMemoryManager.clearViewAttachedMemory(mProductGridView);
		}
	}

	/**
	 * The FrescoMemoryManager callback does the same clearing as onTrimMemory, but
	 * unconditionally.
	 */
	@Override
	public void onReleaseMemory() {
		mReload = true;
		FrescoMemoryManager.clearViewAttachedMemory(mProductGridView);
	}

	private void initSortFilterView() {
		mCountdownTextView = (ProductTickTextView) findViewById(R.id.product_countdown);
		mStockFilerTextView = (TextView) findViewById(R.id.stock_filter);
		mSortDiscountTextView = (TextView) findViewById(R.id.sort_discount);
		mSortPriceTextView = (TextView) findViewById(R.id.sort_price);
		mFilterTextView = (TextView) findViewById(R.id.filter_product);
		mAnchor = findViewById(R.id.pop_anchor);
		mStockFilerTextView.setOnClickListener(mSortFilterClickListener);
		mSortDiscountTextView.setOnClickListener(mSortFilterClickListener);
		mSortPriceTextView.setOnClickListener(mSortFilterClickListener);
		mFilterTextView.setOnClickListener(mSortFilterClickListener);
	}

	/**
	 * Sets the stock icon from the filter value and the text colour and arrow for price and
	 * discount from their 0..2 states, so each index must stay within the arrays' bounds.
	 */
	private void setSortFilterIndicator() {
		int filter = mSortFilter.getFilter();
		setIndicator(mStockFilerTextView, StockFilterResArr[filter]);
		int sort = mSortFilter.getSortType_P();
		mSortPriceTextView.setTextColor(getResources().getColor(SortColorArr[sort]));
		setIndicator(mSortPriceTextView, SortResArr[sort]);
		sort = mSortFilter.getSortType_D();
		mSortDiscountTextView.setTextColor(getResources().getColor(SortColorArr[sort]));
		setIndicator(mSortDiscountTextView, SortResArr[sort]);
	}

	private void setIndicator(TextView tv, int resId) {
		tv.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	/**
	 * A fresh load first clears the list, resets page and total to 0 and empties the adapter, so
	 * mCan then works out to false. An append sets mCan only if loaded items are still fewer than
	 * the total. The controller receives the current page index and that flag.
	 */
	private void requestProduct() {
		if (!mLoadMore) {
			resetSome();
			mProductAdapter.setData(null);
		}

		SimpleProgressDialog.show(this);
		mCan = mLoadMore && canLoadMore();
		ProductController.getInstance().requestProductList(mBrandId, mSortFilter, mCurrentPage, mCan, productCallback);
	}

	void resetSome() {
		mProductList.clear();
		mCurrentPage = 0;
		mTotal = 0;
	}

	@Override
	public void requestBrandCat() {
		ProductController.getInstance().requestBrandCat(mBrandId, catCallback);

	}

	@Override
	public ArrayList<BrandCat> getBrandCatList() {
		return mBrandCatList;
	}
 
	/**
	 * Compares loaded items with the server total. For example, 40 loaded of 100 gives true, and
	 * 100 of 100 gives false.
	 */
	public boolean canLoadMore() {
		return (mProductList == null ? 0 : mProductList.size()) < mTotal;
	}

	public int getProductListSize() {
		return mProductList == null ? 0 : mProductList.size();
	}

	public int getProductTotal() {
		return mTotal;
	}

	private void initGridView() {
		mContainer = (FrameLayout) findViewById(R.id.product_container);
		mGridViewHolder = (PullToRefreshGridViewEx) findViewById(R.id.product_grid_view_holder);
		// 初始时禁用上拉加载
		mGridViewHolder.setPullLoadEnabled(false);
		mGridViewHolder.setHasMoreData(false);
		mGridViewHolder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				mLoadMore = false;
				requestProduct();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				mLoadMore = true;
				requestProduct();
			}
		});

		mProductGridView = (GridViewEx) mGridViewHolder.getRefreshableView();
		mProductGridView.setNumColumns(4);
		mProductGridView.setHorizontalSpacing(20);
		mProductGridView.setVerticalSpacing(20);
		mAddView = new View(this);
		// A width of -1 is MATCH_PARENT; the height is 1 px.
		mAddView.setLayoutParams(new AbsListView.LayoutParams(-1, 1));
		mProductGridView.addFooterView(mAddView);
		mProductGridView.setPadding(0, 20, 0, 0);
		mProductGridView.setClipToPadding(false);

		// A transparent selector hides the pressed highlight on cells.
		mProductGridView.setSelector(new ColorDrawable(0));
		mProductGridView.setVerticalScrollBarEnabled(false);

		mProductGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            	Product product = (Product) mProductAdapter.getItem(position);
				if (product != null) {
					String product_id = product.product_id;
					// The trailing argument is brandId_productId_position with a 1-based position.
					// For example, brand 12, product "p9", position 0 gives "12_p9_1".
					ProductController.getInstance().launchProductDetailPage(ProductActivity.this, product_id, mBrandId + "_" + product_id + "_" + (position + 1), null);
				}
            }
		});

		mProductGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// State 0 is SCROLL_STATE_IDLE, which shows the arrow image. While scrolling, the
				// position/total counter replaces it once a total is known.
				if (scrollState == 0) {
					showTopIndicator(false);
				} else {
					int total = getProductTotal();
					if (total > 0)
						showTopIndicator(true);
				}
				// Position 11 is the twelfth cell, so the go-top button appears only when the view
				// scrolls past the first twelve items.
				if (view.getLastVisiblePosition() > 11) {
					mGoTopView.setVisibility(View.VISIBLE);
				} else {
					mGoTopView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// firstVisible plus visibleCount counts items up to the bottom of the screen.
				// Because the footer is part of the grid, this is capped by the total and
				// otherwise by the loaded size. For example, 8 + 8 = 16 with 12 loaded and a total
				// of 100 shows 12.
				int lastVisibleItem = firstVisibleItem + visibleItemCount;
				int total = getProductTotal();
				int size = getProductListSize();
				if (lastVisibleItem > total) {
					lastVisibleItem = total;
				} else if (lastVisibleItem > size) {
					lastVisibleItem = size;
				}

				mGotopTextView_Position.setText("" + lastVisibleItem);
				mGotopTextView_Total.setText("" + total);
				if (lastVisibleItem > 12) {
					mGoTopView.setVisibility(View.VISIBLE);
				} else {
					mGoTopView.setVisibility(View.GONE);
				}
			}
		});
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
				// Jumps straight to the first item without animation.
				mProductGridView.setSelection(0);
			}
		});
	}

	private void showTopIndicator(boolean showVg) {
		if (showVg) {
			mGoTopPositionVg.setVisibility(View.VISIBLE);
			mGotopImageView.setVisibility(View.GONE);
		} else {
			mGoTopPositionVg.setVisibility(View.GONE);
			mGotopImageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Inflates the error view lazily and only once, and detaches and forgets it when hidden. Its
	 * refresh button reruns requestProduct with whatever mLoadMore currently holds.
	 */
	private void showNetErrorView(boolean show) {
		if (!show) {
			if (mNetErrorView != null) {
				mContainer.removeView(mNetErrorView);
				mNetErrorView = null;
			}
		} else if (mNetErrorView == null) {
			mNetErrorView = getLayoutInflater().inflate(R.layout.new_load_fail, mContainer, false);
			Button refresh = (Button) mNetErrorView.findViewById(R.id.fresh_btn);
			refresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestProduct();
				}
			});
			mContainer.addView(mNetErrorView);
		}
	}

	/**
	 * Uses the same lazy add and remove pattern as the network error view, but has no buttons.
	 */
	private void showEmptyView(boolean show) {
		if (!show) {
			if (mProductEmptyView != null) {
				mContainer.removeView(mProductEmptyView);
				mProductEmptyView = null;
			}
		} else if (mProductEmptyView == null) {
			mProductEmptyView = getLayoutInflater().inflate(R.layout.product_empty_tip, mContainer, false);
			mContainer.addView(mProductEmptyView);
		}
	}

	/**
	 * Runs after initView, because the grid must exist before the adapter can be attached.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		mBrandId = ProductController.getInstance().getBrandId();
		mProductAdapter = new ProductAdapter(this);
		mProductGridView.setAdapter(mProductAdapter);
		request();
	}

	void request() {
		// Posting to the grid defers both requests until the current setup pass on the main thread
		// has finished.
		mProductGridView.post(new Runnable() {
			@Override
			public void run() {
				requestProduct();
				requestBrandCat();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// If the filter presenter handles the back press, the activity stays open.
		if (!mProductRepresenter.onBack())
			finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the list, then logs how far the user scrolled.
		resetSome();
		statics_event();
	}

	void statics_event() {
		// The 0-based last visible position plus one. For example, position 23 is logged as 24.
		int last = mProductGridView.getLastVisiblePosition() + 1;
		CpEvent ev = new CpEvent("active_te_page_slide");
		CpEvent.start(ev);
		CpEvent.property(ev, "商品列表_" + last);
		CpEvent.end(ev);
	}

	@Override
	protected String[] provideBroadcastActions() {
		return new String[] {
				ProductConstants.PRODUCT_LIST_SUCCESS, ProductConstants.PRODUCT_LIST_FAILED, ProductConstants.PRODUCT_LIST_EXP,
				ProductConstants.BRAND_CAT_SUCCESS, ProductConstants.BRAND_CAT_FAILED, ProductConstants.BRAND_CAT_EXP, ProductConstants.FAV_GOOD
		};
	}

	/**
	 * productCallback also calls this directly with a null intent. Every path ends by dismissing
	 * the progress dialog, except the FAV_GOOD early return.
	 */
	@Override
	protected void onReceiveBroadcast(String action, Intent intent) {
		super.onReceiveBroadcast(action, intent);
		if (ProductConstants.PRODUCT_LIST_SUCCESS.equals(action)) {
			// mLoadMore decides which pull indicator to complete. Only a fresh load clears the
			// error view.
			if (mLoadMore) {
				mGridViewHolder.onPullUpRefreshComplete();
			} else {
				mGridViewHolder.onPullDownRefreshComplete();
				showNetErrorView(false);
			}
			updateWidget();
			if (mBrand != null)
				mProductAdapter.setPreHeat("" + mBrand.brand_id, mBrand.preHeat == 1? true : false);
			mProductAdapter.setData(mProductList);
			// Pull-up and the "more" footer state follow whether loaded items are still fewer than
			// the total.
			boolean can = canLoadMore();
			mGridViewHolder.setPullLoadEnabled(can);
			mGridViewHolder.setHasMoreData(can);
			showEmptyView(mProductAdapter.isEmpty());
		} else if (ProductConstants.BRAND_CAT_SUCCESS.equals(action)) {
			mProductRepresenter.updateUI();
		} else if (ProductConstants.PRODUCT_LIST_FAILED.equals(action)) {
			if (mLoadMore) {
				Toast.makeText(this, "网络拉取失败，请重新拉取", Toast.LENGTH_SHORT).show();
				mGridViewHolder.onPullUpRefreshComplete();
			} else {
				mGridViewHolder.onPullDownRefreshComplete();
				showNetErrorView(true);
			}
		} else if (ProductConstants.BRAND_CAT_FAILED.equals(action)) {
			// A category failure shows the error view only when there are no products to show.
			showNetErrorView(mProductAdapter.isEmpty());
		} else if (ProductConstants.PRODUCT_LIST_EXP.equals(action)) {
			if (mLoadMore) {
				mGridViewHolder.onPullUpRefreshComplete();
			} else {
				mGridViewHolder.onPullDownRefreshComplete();
			}
			showEmptyView(mProductAdapter.isEmpty());
		} else if (ProductConstants.BRAND_CAT_EXP.equals(action)) {
			// nothing to do
		} else if (ProductConstants.FAV_GOOD.equals(action)) {
			// Favourite-goods updates apply only to preheat brands and only to broadcasts carrying
			// this brand's id.
			if (mBrand != null && mBrand.preHeat == 1) {
				String id = intent.getStringExtra("brand_id");
				if (!mBrand.brand_id.equals(id))
					return;
				String key = intent.getStringExtra("fav_id");
				boolean fav = intent.getBooleanExtra("fav_is", false);
				mProductAdapter.addFavItem(key, fav);
			}
		}
		SimpleProgressDialog.dismiss();
	}

	/**
	 * Runs only on the first success and needs mBrand. A first response without a brand still
	 * clears mFirst, so this setup is skipped for good.
	 */
	private void updateWidget() {
		if (mFirst) {
			mFirst = false;
			if (mBrand != null) {
				String title = mBrand.brand_name;
				if (!TextUtils.isEmpty(title)) {
					TextView mTitleTextView = mTitleBar.getTxtTile();
					mTitleTextView.setText(title);
					mTitleTextView.setTextColor(getResources().getColor(R.color.product_title_color));
				}
				String from = mBrand.sell_time_from;
				String to = mBrand.sell_time_to;
				if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)) {
					long time;
					// For a non-preheat sale, the countdown runs to the end time, given in
					// seconds. For example, to = "5000" with a current time of 4,000,000 ms leaves
					// 1,000,000 ms. If the end has already passed, the countdown stays hidden.
					if (mBrand.preHeat == 0) {
						time = Long.parseLong(to) * 1000L;
						time -= VipHDApplication.getInstance().getExactlyCurrentTime();
						if (time > 0) 
						{
							mCountdownTextView.start(time);
							mCountdownTextView.setVisibility(View.VISIBLE);
						}
					} else {
						// For preheat, the formatted start time is shown as static text instead of
						// a countdown.
						time = Long.parseLong(from) * 1000L;
						String preSaleTime = DateHelper.parseDateToPreHeatSellTime(time);
						mCountdownTextView.setText(preSaleTime);
						mCountdownTextView.setVisibility(View.VISIBLE);
					}
				}
				// These follow-ups all dereference mBrand, so they run only inside this non-null
				// branch.
				getPMS();
				initHaitaoIfNeed();
				showFavIfNeed();
				queryFavGoodsIfNeed();
				statics();
			}
		}
	}
	
	
	/**
	 * Setting the stub visible inflates it, and only then can pms_text_view be found. An empty
	 * message leaves the stub untouched.
	 */
	private void showPmsInner(String message ) {
		if (!TextUtils.isEmpty(message)) {
			((ViewStub) findViewById(R.id.view_stub_pms)).setVisibility(View.VISIBLE);
			TextView pms = (TextView) findViewById(R.id.pms_text_view);
			pms.setText(message);
		}
	}
	
	/**
	 * Calls for promo text for this brand. The presenter answers through showPms, which fills the
	 * stub.
	 */
	public void getPMS(){
		new ActivityPmsPresenter(new ActivityPmsPresenter.IPmsView() {
			@Override
			public void showPms(String msg) {
				showPmsInner(msg);
			}
		}).getPms(mBrand.brand_id, mBrand.is_supplier);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On an OK result for request code 4444, the banner switches to the owned-coupon text and
		// any bottom coupon tip is removed, unless the user has closed the banner.
		if (requestCode == 4444 && resultCode == RESULT_OK) {
			if (!mCouponGone) {
				showCouponInfo(false);
				hideBottomTip("coupon");
			}
		}
	}

	@Override
	public boolean isDestroy() {
		return isFinishing();
	}

	@Override
	public void onError(int id, AjaxStatus status) {
	}

	/**
	 * Dispatches FavPresenter results by id. Favourite add and delete update mIsFav and the heart
	 * icon. Adding also removes a bottom "fav" tip and binds a pending coupon.
	 */
	@Override
	public void setData(int id, Object data) {
		if (id == FavPresenter.BRAND_IS_FAV || id == FavPresenter.BRAND_IS_SUBSCRIBE) {
			mIsFav = (Boolean) data;
			updateFavIcon(mIsFav);
		} else if (id == FavPresenter.BRAND_FAV_ADD_V2 || id == FavPresenter.BRAND_ADD_SUBSCRIBE) {
			mIsFav = true;
			updateFavIcon(mIsFav);
			hideBottomTip("fav");
			getCouponIfNeed();
			ToastUtil.show("收藏品牌成功");
		} else if (id == FavPresenter.BRAND_FAV_DEL || id == FavPresenter.BRAND_DEL_SUBSCRIBE) {
			mIsFav = false;
			updateFavIcon(mIsFav);
			ToastUtil.show("取消收藏成功");
		} else if (id == FavPresenter.COUPON_STATUS) {
			mCouponStatus = (CouponStatusResult) data;
			showCouponInfo(true);
		} else if (id == FavPresenter.BRAND_LIKE_COUNT) {
			ArrayMap<String, Integer> map = (ArrayMap<String, Integer>) data;
			// Like counts are keyed by the brand's store sn.
			showLikeCount(map.get(mBrand.brand_store_sn));
		} else if (id == FavPresenter.COUPON_BIND) {
			CouponBindResult.DataEntity result = (CouponBindResult.DataEntity) data;
			getCouponDone(result);
			staticsCoupon(result, "list", mCouponStatus);
			// Cleared after a bind attempt so getCouponIfNeed does not bind again.
			mCouponCan = false;
		} else if (id == FavPresenter.FAV_GOODS) {
			mProductAdapter.setFavMap((ArrayMap) data);
		}
	}

	/**
	 * Asks for favourited goods when the brand is unknown or in preheat, the same case that
	 * FAV_GOOD broadcasts apply to.
	 */
	void queryFavGoodsIfNeed() {
		if (mBrand == null || mBrand.preHeat == 1)
			mFavPresenter.requestFavGoodsListEx(mBrandId + "");
	}

	/**
	 * "1" switches the banner to the owned-coupon text. "2" and "3" hide the top banner and toast
	 * the server message. Any other status changes nothing. Each of the three removes a bottom
	 * coupon tip.
	 */
	void getCouponDone(CouponBindResult.DataEntity result) {
		String ps = result.getPms_status();
		if ("1".equals(ps)) {
			showCouponInfo(false);
			hideBottomTip("coupon");
			ToastUtil.show("领券成功");
		} else if ("2".equals(ps)) {
			hideTopCouponTips();
			hideBottomTip("coupon");
			ToastUtil.show(result.getPms_msg());
		} else if ("3".equals(ps)) {
			hideTopCouponTips();
			hideBottomTip("coupon");
			ToastUtil.show(result.getPms_msg());
		}
	}

	/**
	 * Uses the first info entry of the coupon status, or null, as a fallback source for the coupon
	 * id.
	 */
	public static void staticsCoupon(CouponBindResult.DataEntity result, String page, CouponStatusResult status) {
		CouponStatusResult.DataEntity.InfoEntity info = getCouponInfo(status);
		staticsCoupon(page, result, info);
	}

	/**
	 * The property is JSON holding coupon_id and page. Status "1" is logged as success, and any
	 * other status as failure with the server message.
	 */
	public static void staticsCoupon(String page, CouponBindResult.DataEntity result, CouponStatusResult.DataEntity.InfoEntity info) {
		ArrayMap<String, String> map = new ArrayMap<String, String>(2);
		map.put("coupon_id", getCouponId(result, info));
		map.put("page", page);
		String property = JsonUtils.parseObj2Json(map);
		String active_te_get_coupon = "active_te_get_coupon";
		String ps = result.getPms_status();
		if ("1".equals(ps)) {
			CpEvent.trig(active_te_get_coupon, property, true);
		} else {
			CpEvent.trig(active_te_get_coupon, property, result.getPms_msg(), false);
		}
	}

	/**
	 * Prefers the coupon id returned by the bind. It falls back to the status info when that id is
	 * missing or empty, and returns null if neither exists.
	 */
	static String getCouponId(CouponBindResult.DataEntity bind, CouponStatusResult.DataEntity.InfoEntity info) {
		String coupon_id = null;
		if (bind != null && bind.getPms_data() != null && !TextUtils.isEmpty(bind.getPms_data().getCoupon_id())) {
			coupon_id = bind.getPms_data().getCoupon_id();
		} else if (info != null) {
			coupon_id = info.getCoupon_id();
		}
		return coupon_id;
	}

	/**
	 * Returns the first info entry, or null when the status, its data or its info list is missing
	 * or empty.
	 */
	static CouponStatusResult.DataEntity.InfoEntity getCouponInfo(CouponStatusResult status) {
		CouponStatusResult.DataEntity.InfoEntity info = null;
		if (status != null && status.getData() != null && status.getData().getInfo() != null && !status.getData().getInfo().isEmpty()) {
			info = status.getData().getInfo().get(0);
		}
		return info;
	}

	/**
	 * Removes the tip only when its tag matches, so a "fav" completion does not remove a "coupon"
	 * tip. The spacer footer goes with it.
	 */
	void hideBottomTip(String tag) {
		if (mBottomTipLayout != null && tag.equals(mBottomTipLayout.getTag())) {
			mContainer.removeView(mBottomTipLayout);
			mBottomTipLayout = null;
			mProductGridView.removeFooterView(mAddView);
			mAddView = null;
		}
	}

	void showLikeCount(Integer count) {
		if (count != null) {
			TextView like = (TextView) mContainer.findViewById(R.id.brand_like);
			like.setText(count + "人已收藏");
		}
	}

	/**
	 * Skipped when the brand is already favourited or not in preheat. The tip is measured with
	 * UNSPECIFIED specs before layout so its natural height can size the footer spacer.
	 */
	void buildBottomFav() {
		if (mIsFav || mBrand.preHeat == 0)
			return;
		if (FavPresenter.canFavor(mBrand)) {
			View bottom = getLayoutInflater().inflate(R.layout.product_bottom_fav, mContainer, false);
			mBottomTipLayout = bottom;
			mBottomTipLayout.setTag("fav");
			mContainer.addView(bottom);
			int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			bottom.measure(spec, spec);
			int h = bottom.getMeasuredHeight();
			if (mAddView.getParent() != null) {
				View parent = (View) mAddView.getParent();
				parent.getLayoutParams().height = h;
				parent.requestLayout();
			}

			ImageView logo = (ImageView) bottom.findViewById(R.id.brand_logo);
			if (!TextUtils.isEmpty(mBrand.brand_store_logo)) {
				new AQuery(this).id(logo).image(mBrand.brand_store_logo);
			}

			TextView name = (TextView) bottom.findViewById(R.id.brand_name);
			name.setText(mBrand.brand_name);

			View fav = bottom.findViewById(R.id.brand_fav);
			fav.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					favBrand();
				}
			});
			mFavPresenter.requestBrandLikeCount(mBrand.brand_store_sn);
		}
	}

	/**
	 * Builds the coupon tip the same way as the fav tip: its natural height sizes the footer
	 * spacer. The button binds this brand's coupon.
	 */
	void buildBottomCoupon(String fav, String buy) {
		View bottom = getLayoutInflater().inflate(R.layout.product_bottom_coupon, mContainer, false);
		mBottomTipLayout = bottom;
		mBottomTipLayout.setTag("coupon");
		mContainer.addView(bottom);
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		bottom.measure(spec, spec);
		int h = bottom.getMeasuredHeight();
		if (mAddView.getParent() != null) {
			View parent = (View) mAddView.getParent();
			parent.getLayoutParams().height = h;
			parent.requestLayout();
		}

		TextView info = (TextView) bottom.findViewById(R.id.coupon_fav);
		info.setText(fav);
		TextView couponBuy = (TextView) bottom.findViewById(R.id.coupon_buy);
		couponBuy.setText("满" + buy + "元可用");
		TextView couponLimit = (TextView) bottom.findViewById(R.id.coupon_limit);
		couponLimit.setText("仅限" + mBrand.brand_name + "可用");

		TextView couponButton = (TextView) bottom.findViewById(R.id.brand_coupon);
		couponButton.setOnClickListener(new WithLoginClickListener() {
			@Override
			public void doWork(View v) {
				mFavPresenter.requestBindCoupon(mBrand.brand_id);
			}
		});
	}

	/**
	 * Only status "1" reacts, by showing the red packet page and switching to owned-coupon text.
	 * "2" and "3" are matched but do nothing.
	 */
	void showCouponIfNeed(BrandFavAddResult result) {
		String ps = result.getPms_status();
		if ("1".equals(ps)) {
			RedPacketPage.showRedPacket(this, result.getPms_msg(), result.getLimit_msg());
			showCouponInfo(false);
			hideBottomTip("coupon");
		} else if ("2".equals(ps)) {

		} else if ("3".equals(ps)) {

		}
	}

	/**
	 * Works only when the status has at least one info entry. It marks the coupon bindable, then
	 * tries to offer it. If it is unobtained and check is set, preheat brands get a top banner
	 * when coupons remain and other brands get a bottom tip. Otherwise the owned-coupon text is
	 * shown and mCouponCan is cleared.
	 */
	void showCouponInfo(boolean check) {
		if (mCouponStatus != null && mCouponStatus.getData() != null && mCouponStatus.getData().getInfo() != null && !mCouponStatus.getData().getInfo().isEmpty()) {
			mCouponCan = true;
			CouponStatusResult.DataEntity.InfoEntity info = mCouponStatus.getData().getInfo().get(0);
			if (check && info.getIs_obtained() != 1) {
				if (mBrand.preHeat == 1) {
					if (info.getLeft() > 0) {
						mCouponInfo.setText("还剩" + info.getLeft() + "个红包，收藏商品可获得");
						findViewById(R.id.coupon_layout).setVisibility(View.VISIBLE);
					}
				} else {
					buildBottomCoupon(info.getCoupon_fav(), info.getCoupon_buy());
				}
			} else {
				mCouponInfo.setText("你有一张" + mBrand.brand_name + info.getCoupon_fav() + "元优惠券");
				findViewById(R.id.coupon_layout).setVisibility(View.VISIBLE);
				mCouponCan = false;
			}
		}
	}

	/**
	 * 可领券时请求绑定优惠券
	 */
	void getCouponIfNeed() {
		if (mCouponCan) {
			mFavPresenter.requestBindCoupon(mBrand.brand_id);
		}
	}

	/**
	 * The heart is shown only for brands that can be favourited, but its click listener is always
	 * set. The coupon status and favourite state requests come back through setData.
	 */
	void showFavIfNeed() {
		if (FavPresenter.canFavor(mBrand)) {
			mFavHeart.setVisibility(View.VISIBLE);
			updateFavIcon(false);
		}
		mFavHeart.setOnClickListener(new WithLoginClickListener() {
			@Override
			public void doWork(View v) {
				favBrand();
			}
		});
		mFavPresenter.requestCouponStatusRaw(mBrand.brand_id);
		mFavPresenter.isFavor(mBrand);
	}

	/**
	 * Toggles on the cached mIsFav and logs the brand id with the matching event. setData updates
	 * the state when the presenter replies.
	 */
	void favBrand() {
		if (mIsFav) {
			mFavPresenter.cancelFavor(mBrand);
			CpEvent.trig("active_brand_like_cancel", mBrand.brand_id + "");
		} else {
			mFavPresenter.doFavor(mBrand);
			CpEvent.trig("active_brand_like", mBrand.brand_id + "");
		}
	}

	void updateFavIcon(boolean s) {
		mFavHeart.setImageResource(s ? R.drawable.icon_my_fav_has : R.drawable.icon_my_fav_brand);
	}

	/**
	 * The label is drawn 4 dp smaller than the title text, with 6 dp by 2 dp padding and a 10 dp
	 * gap to the title's left. For example, at density 2 a 36 px title gives 28 px text, 12/4 px
	 * padding and a 20 px margin.
	 */
	void initHaitaoIfNeed() {
		boolean haitao;
		haitao = mBrand.isHaiTao == 1 || DetailPresenterImpl.isHaitao(mBrand.sale_style);
		if (haitao) {
			float base = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
			TextView title = (TextView) mTitleBar.findViewById(R.id.txt_title);
			TextView label = new TextView(this);
			float ts = title.getTextSize() - 4 * base;
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts);
			label.setText("唯品国际");
			label.setTextColor(Color.WHITE);
			label.setBackgroundResource(R.drawable.lable_icon_bg_fillviolet);
			int lr = (int) (6 * base + 0.5f);
			int tb = (int) (2 * base + 0.5f);
			label.setPadding(lr, tb, lr, tb);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.rightMargin = (int) (10 * base + 0.5f);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.txt_title);
			mTitleBar.addView(label, layoutParams);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The first page view is logged by updateWidget, so resuming logs again only after the first
	 * load.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!mFirst)
			statics();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rebinds the grid so images freed during the stop reload. The reload window then closes.
		if (mReload && mProductAdapter != null) {
			mProductAdapter.notifyDataSetChanged();
		}
		mCanReload = false;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Opens the reload window only for an activity that is not finishing.
		mCanReload = !isFinishing();
	}

	/**
	 * The property comes from the intent. If it is missing, the brand id plus "_-99" is used. If
	 * it has exactly two underscore parts, the second becomes seq; for example, "12_3" gives seq
	 * "3". Preheat brands also log a second page with brandId_seq.
	 */
	void statics() {
		CpPage page = new CpPage("page_commodity_list");
		String pro = getIntent().getStringExtra(PROPERTY);
		String seq = "-99";
		if (TextUtils.isEmpty(pro) && mBrand != null) {
			pro = mBrand.brand_id + "_" + "-99";
		} else if (!TextUtils.isEmpty(pro)) {
			String[] sec = pro.split("_");
			if (sec.length == 2)
				seq = sec[1];
		}
		String origin = getIntent().getStringExtra(ORIGIN);
		CpPage.setOrigin(origin, page);
		CpPage.property(page, pro);
		CpPage.enter(page);

		if (mBrand != null && mBrand.preHeat == 1) {
			CpPage page1 = new CpPage("page_te_list_preheat");
			CpPage.property(page1, mBrand.brand_id + "_" + seq);
			CpPage.enter(page1);
		}
	}

	/**
	 * Looks up the filter views on first use. The bar is hidden when neither a category id nor a
	 * size is set. Otherwise only the parts that are set are shown, and the clear text is
	 * underlined.
	 */
	private void updateFilterView(String cat_name) {
		if (mFilterView == null) {
			mFilterView = findViewById(R.id.product_filter_info);
			mCatNameTextView = (TextView) mFilterView.findViewById(R.id.filter_name);
			mCatSizeTextView = (TextView) mFilterView.findViewById(R.id.filter_size);
			mFilterClear = (TextView) mFilterView.findViewById(R.id.clear_filter);
		}
		String id = mSortFilter.getCatId();
		String size = mSortFilter.getSizeName();
		if (TextUtils.isEmpty(id) && TextUtils.isEmpty(size)) {
			mFilterView.setVisibility(View.GONE);
		} else {
			mFilterView.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(id)) {
				mCatNameTextView.setText(cat_name);
				mCatNameTextView.setVisibility(View.VISIBLE);
			} else {
				mCatNameTextView.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(size)) {
				mCatSizeTextView.setText(size);
				mCatSizeTextView.setVisibility(View.VISIBLE);
			} else {
				mCatSizeTextView.setVisibility(View.GONE);
			}
			TextPaint textPaint = mFilterClear.getPaint();
			textPaint.setFlags(textPaint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);

			mFilterClear.setOnClickListener(filterClear);
		}
	}

	/**
	 * Clears the category and size through onFilter, which reloads, then resets the presenter's
	 * own filter state.
	 */
	final View.OnClickListener filterClear = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onFilter("", null, "");
			mProductRepresenter.clearFilter();
		}
	};

	/**
	 * Stores the category and size, forces a fresh load and logs the change as a filter event
	 * rather than a sort event.
	 */
	@Override
	public void onFilter(String cat_id, String cat_name, String cat_size) {
		mSortFilter.setCatInfo(cat_id, cat_size);
		mLoadMore = false;
		updateFilterView(cat_name);
		requestProduct();
		maiDian(false, -1);
	}

	/**
	 * Builds "0_<sort>_<cat>_0_<size>", using 0 for an empty category or size. Sorting back to the
	 * default from high-to-low logs 7 for discount and 6 for price; other sort clicks log sort+1.
	 * For example, sort 2 from a filter with category "25" and size "M" gives "0_3_25_0_M".
	 */
	private void maiDian(boolean fromSort, int preSort) {
		CpEvent event = new CpEvent("active_te_category_sort_filter_click");
		CpEvent.start(event);
		String pro = "0" + "_";
		int sort = mSortFilter.getSortType();
		if (fromSort) {
			if (preSort == SortFilter.SORT_DISCOUNT_HIGH_TO_LOW && sort == SortFilter.DEFAULT_SORT)
				pro += "7_";
			else if (preSort == SortFilter.SORT_PRICE_HIGH_TO_LOW && sort == SortFilter.DEFAULT_SORT)
				pro += "6_";
			else
				pro += (sort + 1) + "_";
		} else {
			if (!mSortClicked && sort == SortFilter.DEFAULT_SORT)
				pro += sort + "_";
			else
				pro += (sort + 1) + "_";
		}
		String cat_id = mSortFilter.getCatId();
		if (TextUtils.isEmpty(cat_id))
			pro += "0_0_";
		else
			pro += cat_id + "_0_";
		String cat_size = mSortFilter.getSizeName();
		if (TextUtils.isEmpty(cat_size))
			pro += "0";
		else
			pro += cat_size;
		CpEvent.property(event, pro);
		CpEvent.end(event);
	}
}
