/*
 * Paints a chosen header view again at the top of the visible area once scrolling reaches the
 * header's own top, and sends touches on that painted copy to the header. onScrollChanged
 * recomputes whether the copy shows, dispatchDraw paints it, and dispatchTouchEvent routes
 * gestures to it; setFloatEnable gates both the painting and the routing.
 */
package com.synerel.hd.mycoupon.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 支持内容悬浮的ScrollView
 */
public class FloatScrollView extends ScrollView {

	private static final String TAG = FloatScrollView.class.getSimpleName();
	
	private View mHeader;
	private int mHeaderTop;
	private View mTouchTarget = null;
	private boolean mShow = false;
	private boolean floatEnable = false;

	public FloatScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean hasOverlappingRendering() {
		return false;
	}

	public void setFloatEnable(boolean floatEnable) {
		this.floatEnable = floatEnable;
	}

	public void setFloatView(View header) {
		mHeader = header;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mTouchTarget = null;
			// Decided only on ACTION_DOWN, so the whole gesture up to the next down goes to the
			// header, and the content below neither scrolls nor gets the tap.
			if (floatEnable && mShow && inHeaderView(ev.getX(), ev.getY())) {
				mTouchTarget = mHeader;
			}
			break;
		}
		if (mTouchTarget != null) {
			return mTouchTarget.dispatchTouchEvent(ev);
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	boolean inHeaderView(float x, float y) {
		// Coordinates are relative to the scroll view's visible top-left, which is where
		// dispatchDraw places the copy.
		return (mHeader != null && (y >= 0 && y <= mHeader.getHeight())
				&& (x >= 0 && x <= mHeader.getWidth()));
	}

	private void wheatherHeaderViewFloat() {
		if (mHeader != null) {
			mHeaderTop = mHeader.getTop();
			int scrollY = getScrollY();
			// Example: with the header top at 400 px, scrollY 399 leaves it unpinned and 400 pins
			// it. scrollY > 0 keeps a header at the very top from counting as pinned.
			if (scrollY >= mHeaderTop && scrollY > 0) {
				mShow = true;
			} else {
				mShow = false;
			}
		}
	}

	@Override
	protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
		super.onScrollChanged(left, top, oldLeft, oldTop);
		wheatherHeaderViewFloat();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (floatEnable && mHeader != null && mShow) {
			canvas.save();
			canvas.translate(0, getScrollY());
			mHeader.draw(canvas);
			canvas.restore();
		}
	}
}
