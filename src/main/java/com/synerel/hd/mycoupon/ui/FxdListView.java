/*
 * A ListView for use inside a scrolling parent: by default it measures itself to the height of all
 * its rows and drops move events, leaving scrolling to the parent. If the expanded measure throws,
 * it falls back to a normal measure. It can hold back layout requests while a chosen parent
 * already has one pending, and it keeps its own observer on whichever adapter is set.
 */
package com.synerel.hd.mycoupon.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.synerel.hd.common.utils.MyLog;

public class FxdListView extends ListView {

	boolean measureHack = true;//按需重载

	public FxdListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// If the expanded measure throws, the error is logged and the list is measured again with
		// the parent's own spec, so layout still completes.
		try {
			if (measureHack) {
				// A huge AT_MOST height makes the list size itself to all its rows. Shifting right
				// by two keeps the value inside a MeasureSpec's size bits.
				int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
						View.MeasureSpec.AT_MOST);
				super.onMeasure(widthMeasureSpec, expandSpec);
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		} catch (Exception e) {
			MyLog.error(FxdListView.class, "error", e);
			e.printStackTrace();
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void enableMeasureHack(boolean can) {
		measureHack = can;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		return super.requestFocus(direction, previouslyFocusedRect);
	}
	
	boolean hasLayouted = false;

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Records whether the last layout changed the bounds; adapter changes and setAdapter force
		// this to true.
		hasLayouted = changed;
	}

	View parentRoot;

	public void setParentRoot(View parent) {
		this.parentRoot = parent;
	}

	@Override
	public void requestLayout() {
		// Not passed up while parentRoot already has a layout pending, since that pass will lay this
		// view out too; forceLayout makes that pass measure it again. With no parentRoot, it
		// behaves normally.
		if (this.parentRoot == null || !this.parentRoot.isLayoutRequested()) {
			super.requestLayout();
		} else {
			forceLayout();
		}
	}

	DataSetObserver mDataSetObserver;
	int loop;

	class AdapterDataSetObserver extends DataSetObserver {

		@Override
		public void onChanged() {
			hasLayouted = true;
			super.onChanged();
		}

		@Override
		public void onInvalidated() {
			hasLayouted = true;
			super.onInvalidated();
		}
	}

	void registerSelf() {
		if (getAdapter() != null) {
			mDataSetObserver = new AdapterDataSetObserver();
			getAdapter().registerDataSetObserver(mDataSetObserver);
		}
	}

	void unregisterSelf() {
		if (getAdapter() != null && mDataSetObserver != null) {
			getAdapter().unregisterDataSetObserver(mDataSetObserver);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		hasLayouted = true;
		// The old adapter must be unregistered while getAdapter still returns it, and the observer
		// goes on the new one only after super has installed it.
		unregisterSelf();
		super.setAdapter(adapter);
		registerSelf();
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Move events are reported as unhandled and skip the list's own scrolling. Down and up
		// events still pass through, so item clicks and selection work.
		if(ev.getAction()==MotionEvent.ACTION_MOVE){
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}
}
