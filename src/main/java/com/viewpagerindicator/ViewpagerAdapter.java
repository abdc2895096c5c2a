/*
 * Serves a fixed set of page views to a ViewPager without fragments. Both constructors build every
 * view up front, pass each one to bindView and cache it by index. Pages are then added to or
 * removed from the container on demand, and rebindView reruns bindView over the cached views.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

/**
 * 对PagerAdapter进行封装，不使用Fragment
 */
public class ViewpagerAdapter extends PagerAdapter {
	/**
	 * 缓存View
	 */
	private SparseArray<View> mListViews;
	/**
	 * View的总数
	 */
	private int mCount;

	/**
	 * 通过View集合创建ViewpagerAdapter
	 * 
	 * @param views
	 *            View集合
	 */
	public ViewpagerAdapter(List<View> views) {
		// The count is fixed here, and the views are copied into the cache, so later changes to
		// the list do not reach the adapter.
		mCount = views.size();
		mListViews = new SparseArray<View>(mCount);
		for (int i = 0; i < mCount; i++) {
			View view = views.get(i);
			bindView(view, i);
			mListViews.put(i, view);
		}
	}

	/**
	 * @param layouts
	 *            布局文件Id集合
	 */
	public ViewpagerAdapter(Context context, int[] layouts) {
		mListViews = new SparseArray<View>();
		mCount = layouts.length;
		for (int i = 0; i < mCount; i++) {
			// The layout is inflated with a null parent, so the root's layout attributes from the
			// XML are not applied.
			View view = LayoutInflater.from(context).inflate(layouts[i], null);
			bindView(view, i);
			mListViews.put(i, view);
		}
	}

	/**
	 * Hook for subclasses, called once per view at construction and again for each view by
	 * rebindView.
	 */
	protected void bindView(View view, int position) {
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// Exceptions are swallowed, for example when the view already has a parent, and the cached
		// view is still returned.
		try {
			((ViewPager) container).addView(mListViews.get(position), 0);
		} catch (Exception e) {
			// addView失败时仍返回缓存的View
		}
		return mListViews.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mListViews.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	/**
	 * 重新绑定View
	 */
	public void rebindView() {
		if (mListViews != null && mListViews.size() > 0) {
			for (int i = 0; i < mCount; i++) {
				bindView(mListViews.get(i), i);
			}
		}
	}

	/**
	 * 根据position获取对应的View
	 */
	public View getView(int index) {
		// Returns null for an out-of-range index, since SparseArray.get returns null for missing
		// keys.
		return mListViews != null ? mListViews.get(index) : null;
	}

}
