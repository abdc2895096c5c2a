/*
 * Lists HouseResult rows by province name and groups them by area name in adjacent runs. The first
 * row of each run shows an area title, and the last row of each run gets a taller bottom padding,
 * so rows should be ordered by area. The constructor makes the adapter the list view's scroll
 * listener. On each scroll, the first visible position goes to a PinnedHeaderListView, which the
 * pinned-header callbacks feed with the same neighbour comparison. notifySelected replaces the
 * adapter's map and refreshes the rows.
 */
package com.synerel.hd.main.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.main.model.response.HouseResult;
import com.synerel.hd.main.ui.view.PinnedHeaderListView;
import com.synerel.sdk.statistics.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class WareAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
		PinnedHeaderListView.PinnedHeaderAdapter {

	private int mGroupLayoutId;
	private LayoutInflater mInflater;
	private Context mContext;

	/**
	 * The caller's list object itself, not a copy; onDestory empties it in place.
	 */
	private ArrayList<HouseResult> houseList;
	private ListView mListView;

	private HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();

	private int textPadding;
	private int textPaddingAdd;

	public WareAdapter(Context context, ListView lv,
			ArrayList<HouseResult> houseList) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mListView = lv;
		this.houseList = houseList;

		// Takes over the list view's single scroll listener slot, dropping any listener set
		// earlier.
		mListView.setOnScrollListener(this);

		textPadding = (int) mContext.getResources().getDimension(
				R.dimen.ware_item_padding);

		// The bottom padding is the base padding plus the extra bottom dimension, truncated to
		// whole pixels.
		textPaddingAdd = (int) (textPadding + mContext.getResources()
				.getDimension(R.dimen.ware_item_padding_bottom));
	}

	/**
	 * Copies the given entries into the adapter's own map, so later changes to the caller's map do
	 * not reach it, then redraws every visible row.
	 */
	public void notifySelected(HashMap<Integer, Integer> maps) {
		map.clear();
		map.putAll(maps);
		notifyDataSetChanged();
	}

	public boolean getList() {
		// False for a null or empty list, true otherwise.
		if (houseList == null || houseList.size() <= 0) {
			return false;
		}
		return true;
	}

	public void onDestory() {
		if (!Utils.isNull(houseList)) {
			houseList.clear();
		}
	}

	public void stop() {
	}

	public void resume() {
	}

	public void pause() {
	}

	/**
	 * New rows are inflated and their views cached in a ViewCache tag; recycled rows reuse that
	 * cache instead of calling findViewById again.
	 */
	public View getView(final int pos, View convertView, ViewGroup parent) {
		ViewCache vc = null;
		if (convertView == null) {
			vc = new ViewCache();
			convertView = mInflater.inflate(R.layout.ware_item, null);
			vc.wareNameTextView = (TextView) convertView
					.findViewById(R.id.areaName);
			vc.titleTextView = (TextView) convertView
					.findViewById(R.id.brand_name_title);
			vc.titleLayout = (LinearLayout) convertView
					.findViewById(R.id.brand_title);
			vc.areaDivider = convertView.findViewById(R.id.area_divider);

			convertView.setTag(vc);
		} else {
			vc = (ViewCache) convertView.getTag();
		}
		if (!Utils.isNull(map.get(pos))) {
		}
		HouseResult resut = getItem(pos);
		vc.wareNameTextView.setText(String.valueOf(resut.getProvince_name()));
		// Example with areas X, Y, Y: row 0 shows title X without a divider, row 1 shows title Y
		// with the divider, and row 2 hides both.
		if (needTitle(pos)) {
			vc.titleTextView.setText(resut.getArea_name());
			vc.titleLayout.setVisibility(View.VISIBLE);
			if(pos==0){
				vc.areaDivider.setVisibility(View.GONE);
			}else{
				vc.areaDivider.setVisibility(View.VISIBLE);
			}
		} else {
			vc.titleLayout.setVisibility(View.GONE);
			vc.areaDivider.setVisibility(View.GONE);
		}

		// 加大间距
		if (needBottom(pos)) {
			// With areas X, Y, Y, rows 0 and 2 get the taller bottom padding, row 0 because the
			// area changes after it and row 2 as the last row.
			vc.wareNameTextView.setPadding(textPadding, textPadding,
					textPadding, textPaddingAdd);
		} else {
			vc.wareNameTextView.setPadding(textPadding, textPadding,
					textPadding, textPadding);
		}
		
		return convertView;
	}

	/**
	 * Row 0 always starts a group. Any later row starts one only when both it and the previous row
	 * have non-null area names that differ.
	 */
	private boolean needTitle(int pos) {
		if (pos == 0) {
			return true;
		} else if (pos < 0) {
			return false;
		} else {
			HouseResult curtbean = getItem(pos);
			HouseResult befbean = getItem((pos - 1));
			if (curtbean != null && befbean != null) {
				String curBrandId = curtbean.getArea_name();
				String befBrandId = befbean.getArea_name();
				if (befBrandId != null && curBrandId != null) {
					if (!curBrandId.equals(befBrandId)) {
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
	}

	/**
	 * 是否需要底部板距
	 */
	private boolean needBottom(int pos) {
		// Checked before the range test, so the last row gets the taller padding without looking
		// at a following row.
		if (pos == (getCount() - 1)) {
			return true;
		} else if (pos < 0 || pos >= getCount()) {
			return false;
		} else {
			HouseResult curtbean = getItem(pos);
			// Safe from overflow here because the branches above leave pos strictly below the last
			// index.
			HouseResult nextbean = getItem((pos + 1));
			if (curtbean != null && nextbean != null) {
				String curBrandId = curtbean.getArea_name();
				String nextBrandId = nextbean.getArea_name();
				if (nextBrandId != null && curBrandId != null) {
					if (!curBrandId.equals(nextBrandId)) {
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
	}

	public int getCount() {
		// Zero for a null or empty list.
		return (houseList != null && houseList.size() > 0) ? houseList.size() : 0;
	}

	public HouseResult getItem(int position) {
	    // Null for a null list; otherwise ArrayList.get throws when the position is out of range.
	    return houseList != null ? houseList.get(position) : null;
	}

	public long getItemId(int position) {
		// Ids equal positions, so they do not stay attached to a row when the data changes.
		return position;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Only a PinnedHeaderListView is told the first visible position.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A fling calls pause(); every other scroll state calls resume().
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			pause();
		} else {
			resume();
		}
	}

	/**
	 * Per-row view references, filled once on inflation and stored as the row's tag.
	 */
	private class ViewCache {
		public TextView wareNameTextView;
		public LinearLayout titleLayout;
		public TextView titleTextView;
		public View areaDivider;
	}

	/**
	 * PINNED_HEADER_GONE with no rows or a negative position, PINNED_HEADER_PUSHED_UP when the next
	 * row's area differs, otherwise PINNED_HEADER_VISIBLE.
	 */
	public int getPinnedHeaderState(int position) {
		// Example with areas X, Y, Y: position 0 yields PINNED_HEADER_PUSHED_UP, positions 1 and 2
		// yield PINNED_HEADER_VISIBLE, and an empty list yields PINNED_HEADER_GONE.
		int state = PINNED_HEADER_VISIBLE;

		if (getCount() == 0 || position < 0) {
			state = PINNED_HEADER_GONE;
		} else if (isMove(position)) {
			state = PINNED_HEADER_PUSHED_UP;
		}

		return state;
	}

	private boolean isMove(int position) {
		// Null area names on either side leave flag false, so the header is not pushed up.
		HouseResult curtbean = getItem(position);
		// 最后一项没有下一项
		HouseResult nextbean = (position + 1 < getCount()) ? getItem((position + 1)) : null;
		boolean flag = false;
		if (curtbean != null && nextbean != null) {
			String curBrandId = curtbean.getArea_name();
			String nextBrandId = nextbean.getArea_name();
			if (curBrandId != null && nextBrandId != null) {
				if (!curBrandId.equals(nextBrandId)) {
					flag = true;
				}
			}
		}
		return flag;
	}

	public void configurePinnedHeader(View v, int position, int alpaha) {
		// Puts the given row's area name into the header's title view. An empty or null name keeps
		// the header's previous text.
		HouseResult itemEntity = getItem(position);
		String brandId = itemEntity.getArea_name();
		if (!TextUtils.isEmpty(brandId)) {
			TextView brandIdTextView = (TextView) v
					.findViewById(R.id.brand_name_title);
			brandIdTextView.setText(brandId);
		}
	}
}
