/*
 * Shows a drop-down popup where the user picks a category and a size, then reports the choice
 * through ICatSizeFilter.onFilter. The constructor inflates the layout, builds the popup and wires
 * the buttons. Category data comes lazily from IBrandCatOpera, and updateUI must run once that
 * data exists so the adapters are bound before the popup is used. A combined first category
 * holding every size name is placed in front of the real ones. Outside touches and the back key
 * close the popup.
 */
package com.synerel.hd.product.controller;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.product.model.ICatSizeFilter;
import com.synerel.hd.product.model.IRepresenter;
import com.synerel.hd.product.model.entity.BrandCat;
import com.synerel.hd.product.ui.adapter.CatNameAdapter;
import com.synerel.hd.product.ui.adapter.CatSizeAdapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

@SuppressWarnings("deprecation")
@Deprecated
public class FilterRepresenter implements IRepresenter {
	/**
	 * Popup height set by calcHeight; used only when the reflective inset setup failed.
	 */
	int mReservedHeight = 0;
	/**
	 * Pixel gap below the anchor, used both as the drop-down y offset and in the height sum.
	 */
	int mOffset = 1;
	private ICatSizeFilter mFilter;
	private Context mContext;
	private View mRoot;
	private FilterPopupWindow mWindow;
	private GridView mCatGridView;
	private ListView mSizeListView;
	private View mConfirmBtn;
	private View mAnchor;
	// adapter
	private CatNameAdapter mCatNameAdapter;
	private CatSizeAdapter mCatSizeAdapter;

	// data
	private ArrayList<BrandCat> mData;
	private IBrandCatOpera mOpera;

	/**
	 * Result of fitSystemWindowIfNeed; true skips the manual height calculation.
	 */
	boolean mReflectEr;

	private boolean pointInAnchorView(int x, int y) {
		int[] location = new int[2];
		mAnchor.getLocationOnScreen(location);
		return x > location[0] && x < location[0] + mAnchor.getWidth()
				&& y > location[1] && y < location[1] + mAnchor.getHeight();
	}

	public interface IBrandCatOpera {

		ArrayList<BrandCat> getBrandCatList();

		void requestBrandCat();
	}

	public FilterRepresenter(Context context, ICatSizeFilter filter,
			IBrandCatOpera opera) {
		mContext = context;
		mFilter = filter;
		mOpera = opera;
		init();
		setupView();
	}

	/**
	 * Calls the hidden PopupWindow methods setLayoutInsetDecor and setLayoutInScreenEnabled by
	 * reflection. Any reflective failure is logged and returns false; if the first call succeeds
	 * and the second fails, the first setting stays applied.
	 */
	boolean fitSystemWindowIfNeed() {
		boolean isCompatiable = true;
		try {
			Method method = PopupWindow.class.getDeclaredMethod(
					"setLayoutInsetDecor", boolean.class);
			method.invoke(mWindow, true);

			method = PopupWindow.class.getDeclaredMethod(
					"setLayoutInScreenEnabled", boolean.class);
			method.invoke(mWindow, true);
		} catch (NoSuchMethodException e) {
			isCompatiable = false;
			MyLog.error(FilterRepresenter.class, "error",e);
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			isCompatiable = false;
			MyLog.error(FilterRepresenter.class, "error",e);
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			isCompatiable = false;
			MyLog.error(FilterRepresenter.class, "error",e);
			e.printStackTrace();

		}
		return isCompatiable;
	}

	private void init() {
		mRoot = LayoutInflater.from(mContext).inflate(
				R.layout.brand_cat_layout, null);
		mWindow = new FilterPopupWindow(mRoot, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		mWindow.setOutsideTouchable(true);
		mWindow.setBackgroundDrawable(new ColorDrawable(0));
		mWindow.setTouchInterceptor(new PopInterceptor());
		mReflectEr = fitSystemWindowIfNeed();
		// The selections are static fields, so every new instance starts from the first category
		// and the first size row.
		CatSizeAdapter.SELECTED = 0;
		CatNameAdapter.SELECTED = 0;
	}

	private void setupView() {
		mSizeListView = (ListView) mRoot.findViewById(R.id.cat_size_list_view);
		mCatGridView = (GridView) mRoot.findViewById(R.id.cat_name_grid_view);
		View noneArea = mRoot.findViewById(R.id.none_area);
		noneArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mConfirmBtn = mRoot.findViewById(R.id.filter_confirm_btn);
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCatNameAdapter != null && mCatSizeAdapter != null) {
					// The category index comes from the static selection. Size row 0 gives an
					// empty size, and row n maps to size item n-1, so row 2 picks the second size.
					BrandCat cat = mCatNameAdapter.getItem(CatNameAdapter.SELECTED);
					String size = "";
					if (mCatSizeAdapter.SELECTED > 0) {
						size = mCatSizeAdapter.getItem(mCatSizeAdapter.SELECTED - 1).name;
					}
					mFilter.onFilter(cat.cat_id, cat.name, size);
				}
				// The popup closes whether or not a filter was sent.
				dismiss();

			}
		});

		View cancelBtn = mRoot.findViewById(R.id.filter_cancel_btn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	ArrayList<BrandCat> getBrandCatList() {
		return mOpera.getBrandCatList();
	}

	void requestBrandCat() {
		mOpera.requestBrandCat();
	}

	private void parseData() {
		// Built once, and later calls keep the first list. When the data source has nothing yet, a
		// request is made and mData stays null, so updateUI skips binding.
		if (mData == null) {
			// parse data
			ArrayList<BrandCat> cats = getBrandCatList();
			if (cats == null) {
				requestBrandCat();
				return;
			}
			// The set drops duplicate size names and keeps first-seen order: sizes S, M and M, L
			// give S, M, L for the combined entry.
			LinkedHashSet<String> set = new LinkedHashSet<String>();
			for (BrandCat bc : cats) {
				for (BrandCat.SizeItem size : bc.sizes) {
					set.add(size.name);
				}
			}
			final int NUM = set.size();
			BrandCat all = new BrandCat();
			all.cat_id = "";
			all.name = "";
			ArrayList<BrandCat.SizeItem> bs = new ArrayList<BrandCat.SizeItem>(
					NUM);
			Iterator<String> iterator = set.iterator();
			while (iterator.hasNext()) {
				BrandCat.SizeItem bItem = all.new SizeItem();
				bItem.name = iterator.next();
				bs.add(bItem);
			}
			all.sizes = bs;
			// Index 0 is the combined entry with empty id and name, followed by the real
			// categories in their given order.
			mData = new ArrayList<BrandCat>(cats.size() + 1);
			mData.add(all);
			mData.addAll(cats);
		}
	}

	private void bindData() {
		// bind data
		final CatNameAdapter nameAdapter = new CatNameAdapter(mContext, mData);
		// The size list starts with the sizes of entry 0, matching a category selection of 0.
		final CatSizeAdapter sizeAdapter = new CatSizeAdapter(mContext, mData.get(0).sizes);
		mCatNameAdapter = nameAdapter;
		mCatSizeAdapter = sizeAdapter;
		mCatGridView.setAdapter(nameAdapter);
		mSizeListView.setAdapter(sizeAdapter);
		// set callback
		mCatGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (position != nameAdapter.SELECTED) {
					onCatNameItemClick(position);
				}
			}
		});

		mSizeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				sizeAdapter.SELECTED = position;
				sizeAdapter.notifyDataSetChanged();
			}
		});
	}

	private void onCatNameItemClick(int position) {
		mCatNameAdapter.SELECTED = position;
		mCatNameAdapter.notifyDataSetChanged();

		// Size selection goes back to row 0 whenever the category changes.
		mCatSizeAdapter.SELECTED = 0;
		mCatSizeAdapter.setData(mCatNameAdapter.getItem(position).sizes);
	}

	private boolean isFilterViewShowing() {
		return mWindow != null && mWindow.isShowing();
	}

	/**
	 * Height is the decor height minus the anchor's top, the anchor's height and the offset: 1200
	 * minus 300, 80 and 1 gives 819.
	 */
	void calcHeight(View decor) {
		if (!mReflectEr) {
			int dh = decor.getHeight();
			int[] location = new int[2];
			mAnchor.getLocationInWindow(location);
			mReservedHeight = dh - location[1] - mAnchor.getHeight() - mOffset;
			mWindow.setHeight(mReservedHeight);
		}
	}

	@Override
	public void showFilterView(View anchor) {
		// Calling again while the popup is showing acts as a toggle and closes it.
		if (isFilterViewShowing()) {
			dismiss();
		} else {
			parseData();
			// A container view is searched for its filter_product child and also serves as the
			// decor for the height; a filter_product view passed directly becomes the anchor with
			// no height calculation.
			if (anchor.getId() != R.id.filter_product) {
				mAnchor = anchor.findViewById(R.id.filter_product);
				calcHeight(anchor);
			} else {
				mAnchor = anchor;
			}
			mWindow.showAsDropDown(mAnchor, 0, mOffset);
		}
	}

	@Override
	public void dismiss() {
		if (mWindow != null) {
			mWindow.dismiss();
		}
	}

	@Override
	public void updateUI() {
		parseData();
		if (mData != null) {
			bindData();
		}
	}

	@Override
	public void clearFilter() {
		// Selects the combined entry at index 0 and resets the size row; bindData must have run
		// first.
		onCatNameItemClick(0);
	}

	class FilterPopupWindow extends PopupWindow {

		public FilterPopupWindow(View contentView, int width, int height) {
			super(contentView, width, height);
		}

		@Override
		public void dismiss() {
			super.dismiss();
		}

	}

	/**
	 * 消费弹窗外部的触摸事件，不在anchor区域内时关闭弹窗
	 *
	 */
	class PopInterceptor implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int x = (int) event.getRawX();
			int y = (int) event.getRawY();
			boolean consume = false;
			// Every outside touch is consumed, but one that falls inside the anchor bounds does
			// not close the popup.
			if (event.getAction() == event.ACTION_OUTSIDE) {
				if (!pointInAnchorView(x, y)) {
					dismiss();
				}
				consume = true;
			}
			return consume;
		}
	}

	@Override
	public boolean onBack() {
		if (isFilterViewShowing()) {
			mWindow.dismiss();
			return true;
		}
		return false;
	}

}
