/*
 * A ListView that listens to its own scrolling and forwards each event to any number of listeners
 * kept in a set. setOnScrollListener adds a listener rather than replacing one, and
 * removeScrollListener takes one out. Events are posted and then given to a snapshot of the set.
 */
package com.synerel.hd.product.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import java.util.HashSet;

/**
 * 监听滚动的listview
 */
public class ListViewEx extends ListView implements OnScrollListener {

	protected HashSet<OnScrollListener> mScrollListeners;

	public ListViewEx(Context context) {
		super(context);
		// Registers through the superclass so the override below does not capture the view itself
		// as a listener.
		super.setOnScrollListener(this);
	}

	public ListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// The set is made on first use; a null listener is ignored and duplicates collapse to one
		// entry.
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
			// Posting means listeners see the event after the platform callback has finished.
			post(new Runnable() {
				@Override
				public void run() {
					// A snapshot of the set allows listeners to unregister during delivery.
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
