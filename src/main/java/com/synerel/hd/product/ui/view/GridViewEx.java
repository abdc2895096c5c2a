/*
 * A HeaderGridView that becomes its own platform scroll listener and passes each scroll event on
 * to a set of registered listeners. setOnScrollListener adds to that set instead of replacing.
 * Each event is posted to the view's queue and delivered to a copy of the set.
 */
package com.synerel.hd.product.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import java.util.HashSet;

public class GridViewEx extends HeaderGridView implements OnScrollListener {

	protected HashSet<OnScrollListener> mScrollListeners;

	public GridViewEx(Context context) {
		super(context);
		// Calling the superclass method skips the override below, so the view itself is the one
		// listener the platform calls.
		super.setOnScrollListener(this);
	}

	public GridViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// The set is created lazily; null is ignored and a listener added twice is stored once.
		if (mScrollListeners == null)
			mScrollListeners = new HashSet<OnScrollListener>();
		if (l != null)
			mScrollListeners.add(l);
	}

	public void removeScrollListener(OnScrollListener l) {
		if (mScrollListeners != null)
			mScrollListeners.remove(l);
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
		if (mScrollListeners != null) {
			// Delivery is deferred by post, so listeners run after the current scroll callback
			// returns, with the values captured as finals.
			post(new Runnable() {
				@Override
				public void run() {
					// Iterating a copy lets a listener add or remove listeners while the event is
					// being delivered.
					for (OnScrollListener l : new HashSet<OnScrollListener>(mScrollListeners))
						l.onScrollStateChanged(view, scrollState);
				}
			});
		}
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		if (mScrollListeners != null) {
			post(new Runnable() {
				@Override
				public void run() {
					for (OnScrollListener l : new HashSet<OnScrollListener>(mScrollListeners))
						l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			});
		}
	}
}
