/*
 * When switching is on, lets vertical drags move this vertical layout between its first child, a
 * ListView, and its second child, a WebView. onMeasure doubles the height so both panels fit. The
 * layout's scroll offset runs from 0, showing the list, to the list's height, showing the web
 * view. On ACTION_DOWN, onInterceptTouchEvent records where each panel stands and, on moves,
 * decides whether to take the stream; onTouchEvent then maps finger travel to scrollTo. On
 * release, goWhere either snaps to the other panel through the Scroller or springs back.
 * computeScroll drives that animation, and a posted Task tells the PanelSwitchListener.
 */
package com.synerel.hd.product.ui.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;

public class ExpandLinearLayout extends LinearLayout {

	/**
	 * Child 0, set in onFinishInflate; its height is the full scroll distance between the two
	 * panels.
	 */
	ListView mNormalView;

	WebView mExpandView;

	// 是否开始切换
	boolean mSwitch = false;

	Scroller mScroller;

	GestureDetector mGestureDetector;

	/**
	 * Captured on ACTION_DOWN: true when the list shows its last row fully, so an upward drag may
	 * reveal the web view.
	 */
	boolean canGoDown = false;
	/**
	 * Captured on ACTION_DOWN: true when the layout is scrolled exactly by the list height,
	 * meaning the web view is showing.
	 */
	boolean canGoUp = false;
	/**
	 * Captured in onInterceptTouchEvent only: true when the web view is at its own top.
	 */
	boolean canExpandUp = false;
	// 是否是滚动事件
	boolean isDrag = false;

	private PanelSwitchListener mListener;

	public ExpandLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);

		this.mScroller = new Scroller(context);

		this.mGestureDetector = new GestureDetector(getContext(),
				new SimpleListener());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Keeps the parent's mode but doubles the size while switching, e.g. 800 becomes 1600,
		// leaving room below the visible area for the second child.
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (mSwitch)
			height = height << 1;
		int nextSpec = MeasureSpec.makeMeasureSpec(height, mode);
		super.onMeasure(widthMeasureSpec, nextSpec);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children are taken by position, so child 0 must be a ListView and child 1 a WebView or
		// the casts throw.
		if (mNormalView == null) {
			mNormalView = (ListView) getChildAt(0);
			mExpandView = (WebView) getChildAt(1);
		}
	}

	public void switchWo(boolean swt) {
		this.mSwitch = swt;
	}

	public boolean isSwitch() {
		return mSwitch;
	}

	/**
	 * 获取当前是否可以向下滚动
	 */
	boolean canGoDown() {
		// Without a list or with an empty adapter the result is true; otherwise the last adapter
		// row must be visible and end at or above height minus bottom padding, e.g. height 1000
		// with padding 20 needs a bottom of 980 or less.
		if (mNormalView != null) {
			if (mNormalView.getAdapter() != null
					&& mNormalView.getAdapter().getCount() > 0) {
				int lastPosition = mNormalView.getLastVisiblePosition();
				// 一共adapter的数量
				int adapterLen = mNormalView.getAdapter().getCount();
				int lastChildIndex = mNormalView.getChildCount() - 1;
				View lastChild = mNormalView.getChildAt(lastChildIndex);
				int lastChildBottom = lastChild.getBottom();
				int lvHeight = mNormalView.getHeight()
						- mNormalView.getPaddingBottom();
				return (lastPosition == adapterLen - 1)
						&& lastChildBottom <= lvHeight;
			}
		}
		return true;
	}

	/**
	 * 获取当前是否可以向上滚动
	 */
	boolean canGoUp() {
		if (mExpandView != null) {
			// True only when the web view is scrolled to its top; false when there is no web view.
			return mExpandView.getScrollY() == 0;
		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean ret = true;

		if (!mSwitch) {
			// With switching off, interception is left to LinearLayout.
			ret = super.onInterceptTouchEvent(ev);
		} else {
			int action = ev.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				canGoDown = canGoDown();
				canGoUp = getScrollY() == mNormalView.getHeight();
				canExpandUp = canGoUp();

				mFirstY = ev.getY();

				break;
			case MotionEvent.ACTION_MOVE:
				// Positive delta means the finger moved down since ACTION_DOWN.
				float delta = ev.getY() - mFirstY;
				// On the web panel a drag is claimed only when the web view is at its top and the
				// finger moves down; on the list panel only when the finger moves up.
				if (canGoUp) {
					if (canExpandUp) {
						if (delta > 0) {
							isDrag = true;
						} else {
							isDrag = false;
						}
					}
				} else if (canGoDown) {
					if (delta > 0) {
						isDrag = false;
					} else {
						isDrag = true;
					}
				}
				break;
			default:
				break;
			}
			// Even with isDrag set, the stream is taken only when the gesture detector's onScroll
			// reports more vertical than horizontal movement.
			if (isDrag) {
				if (mGestureDetector.onTouchEvent(ev)) {
					ret = true;
				} else {
					ret = false;
				}
			} else {
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * 第一次down时候的Y坐标
	 */
	float mFirstY;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean ret = true;
		if (!mSwitch) {
			ret = super.onTouchEvent(ev);
		} else {
			int action = ev.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Recomputed here for streams that reach this layout without passing through the
				// intercept branch.
				canGoDown = canGoDown();
				canGoUp = getScrollY() == mNormalView.getHeight();
				mFirstY = ev.getY();
				break;

			case MotionEvent.ACTION_MOVE:
				float delta = ev.getY() - mFirstY;
				int normalHeight = mNormalView.getHeight();
				// From the web panel, finger travel d down gives scrollY = H - d, e.g. H 1000, d
				// 300 gives 700; upward travel that would pass H is held at H.
				if (canGoUp) {
					if (delta >= 0) {// 向下滑动
						delta = normalHeight - delta;
					} else {
						if (-delta >= normalHeight - getScrollY()) {
							delta = normalHeight;
						} else {
							delta += normalHeight;
						}
					}
					scrollTo(0, (int) delta);
					break;
				}
				// From the list panel, downward travel is ignored and upward travel is clamped to
				// H and halved, e.g. 400 px up gives scrollY 200, at most H/2.
				if (canGoDown) {
					if (delta >= 0) {
						delta = 0;
					} else {
						if (-delta >= normalHeight) {
							delta = -normalHeight;
						}
					}
					scrollTo(0, (int) -(delta / 2));
					break;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				// Clearing isDrag makes the next gesture decide afresh.
				isDrag = false;
				if (isSwitch())
					goWhere();
				break;
			default:
				break;
			}
		}

		return ret;
	}

	/**
	 * 手指松开后决定切换面板还是滚回原位
	 */
	void goWhere() {
		// With H 1000: from the web panel, scrollY 800 or less goes to the list, more springs back
		// to H; from the list panel, 200 or more (integer H/5) goes to the web view, less springs
		// back to 0.
		int scrollY = getScrollY();
		int maxY = mNormalView.getHeight();
		if (canGoUp) {
			if (scrollY <= maxY * 4 / 5.0) {
				goUp();
			} else {
				mScroller.startScroll(0, getScrollY(), 0, mNormalView.getHeight()
						- getScrollY());
			}
		} else if (canGoDown) {
			if (scrollY >= maxY * 1 / 5) {
				goDown();
			} else {
				mScroller.startScroll(0, getScrollY(), 0, -getScrollY());
			}
		}
		// Starts the computeScroll loop that plays whichever Scroller animation was set up above.
		ViewCompat.postInvalidateOnAnimation(this);
	}

	@Override
	public void computeScroll() {
		// 先调用父类的computeScroll()方法
		super.computeScroll();

		// 判断Scroller是否执行完毕：
		if (mScroller.computeScrollOffset()) {
			// Applies the Scroller's current offset and asks for another frame until
			// computeScrollOffset reports the animation done.
			scrollTo(0, mScroller.getCurrY());
			// 通知View重绘-invalidate()->onDraw()->computeScroll()
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	public void goUp() {
		// Animates to 0 over 600 ms and resets the list to its first row and the web view to its
		// top before telling the listener.
		mScroller.startScroll(0, getScrollY(), 0, -getScrollY(), 600);
		mNormalView.setSelection(0);
		mExpandView.scrollTo(0, 0);

		switchPanel(false);
	}

	/**
	 * 滚到展开状态
	 */
	public void goDown() {
		// Animates from the current offset to the list height over 350 ms.
		mScroller.startScroll(0, getScrollY(), 0,
				mNormalView.getHeight() - getScrollY(), 350);

		switchPanel(true);
	}

	// 通知监听者面板切换 true向下滚动 false向上滚动
	void switchPanel(boolean on) {
		// The single Task is reused, so if two switches happen before the post runs, both runs see
		// the latest down flag.
		if (mSwitch) {
			task.down = on;
			post(task);
		}
	}

	private class Task implements Runnable {
		@Override
		public void run() {
			// Runs from the view's message queue, after goUp or goDown has started its animation.
			if (mListener != null) {
				if (down)
					mListener.switchDown();
				else
					mListener.switchUp();
			}
		}

		boolean down = false;
	}

	private final Task task = new Task();

	/**
	 * 切换事件监听
	 */
	public void setSwitchListener(PanelSwitchListener listener) {
		this.mListener = listener;
	}

	/**
	 * 切换事件
	 */
	public interface PanelSwitchListener {
		void switchDown(); // 向下滚动

		void switchUp(); // 向上滚动
	}

	class SimpleListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {

			// A true result here is what lets onInterceptTouchEvent claim a drag.
			return Math.abs(distanceY) > Math.abs(distanceX);
		}

	}
}
