/*
 * Horizontal list meant to sit inside a vertically scrolling parent: on touch down it stops the
 * parent intercepting, and once the finger passes the touch slop it hands the gesture back if the
 * motion is more vertical than horizontal. adjustItemPosition scrolls by one child width when an
 * item is at or next to either visible edge.
 */
package com.synerel.hd.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class HorizontalListInVertical extends HorizontalListView
{

	float x1, y1;
	boolean touchLock = false;
	/**
	 * Replaced in the constructor by the system's scaled slop.
	 */
	int mTouchSlop = -1;
	public HorizontalListInVertical(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.mTouchSlop = ViewConfiguration.get(getContext())
				.getScaledTouchSlop();
	}
	
	public void adjustItemPosition(View child, int position)
	{
		int firstVisible = this.getFirstVisiblePosition();
		int lastVisible = this.getLastVisiblePosition();
		// With positions 3 to 8 visible, position 4 scrolls by minus the child width, position 7
		// by plus it, and position 5 not at all.
		if (firstVisible == position || firstVisible+1 == position) {
			int offset = -child.getWidth();
			scrollBy(offset);
		} else if(lastVisible == position || lastVisible-1 == position){
			int offset = child.getWidth();
			scrollBy(offset);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x1 = ev.getX();
			y1 = ev.getY();
			touchLock = true;
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchLock) {
				float dx = ev.getX() - x1;
				float dy = ev.getY() - y1;
				// 竖向滑动时交给父控件处理
				if (dx*dx + dy*dy > mTouchSlop * mTouchSlop) {
					if (Math.abs(dx) < Math.abs(dy)) {
						getParent().requestDisallowInterceptTouchEvent(false);
					}
					touchLock = false;
				}
			}
			break;
		default:
			// Up, cancel and other actions keep the parent from intercepting.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

}
