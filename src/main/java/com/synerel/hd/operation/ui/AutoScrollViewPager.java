/*
 * mScrollTask is posted on the view's handler; each run moves one page and posts itself again
 * after mInterval ms, so the loop goes on until its callbacks are removed. A touch down removes
 * it; lifting or cancelling restarts the full delay. Detaching removes it, and attaching again
 * restarts it while auto scroll is on. setScrollFactgor puts a FactorScroller in place of
 * ViewPager's private scroller through reflection. Its factor is raised only around the automatic
 * setCurrentItem call.
 */
package com.synerel.hd.operation.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager that moves to the next page (wrapping to the first) every interval while auto scroll
 * is on, pausing while touched. Automatic page changes take the scroll factor times the normal
 * duration. With fit-child-height it is as high as its tallest page.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Milliseconds between automatic moves; startAutoScroll(int) replaces it.
     */
    private int mInterval = 1500;
    private boolean mAutoScroll;
    private boolean mFitChildHeight;
    private double mScrollFactor = 1;
    private FactorScroller mScroller;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With no adapter or one page nothing moves, but the task still posts itself again.
            if (adapter != null && adapter.getCount() > 1) {
                if (mScroller != null) {
                    // The factor is set only around this call, so swipes keep the normal duration:
                    // factor 3 turns 200 ms into 600 ms.
                    mScroller.mFactor = mScrollFactor;
                }
                // The modulo wraps around: with 4 pages, page 3 moves to page 0.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
                if (mScroller != null) {
                    mScroller.mFactor = 1;
                }
            }
            postDelayed(this, mInterval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        // Removing first keeps one pending copy of the task however often this is called.
        removeCallbacks(mScrollTask);
        postDelayed(mScrollTask, mInterval);
    }

    public void startAutoScroll(int intervalInMillis) {
        mInterval = intervalInMillis;
        startAutoScroll();
    }

    public void setScrollFactgor(double factor) {
        mScrollFactor = factor;
        // The scroller is put in once; later calls only change the factor.
        if (mScroller == null) {
            try {
                Field field = ViewPager.class.getDeclaredField("mScroller");
                field.setAccessible(true);
                mScroller = new FactorScroller(getContext());
                field.set(this, mScroller);
            } catch (Exception e) {
                // If the field cannot be found or set, mScroller stays null and the factor has no
                // effect.
                mScroller = null;
            }
        }
    }

    public void setShouldFitChildHeight(boolean fit) {
        mFitChildHeight = fit;
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mAutoScroll) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(mScrollTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // The next automatic move comes a full interval after the finger lifts.
                startAutoScroll();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the task would keep posting itself after the view is gone.
        removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mFitChildHeight) {
            // The first pass creates the pages, the second one takes the tallest page's height.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Pages are measured at the inner width exactly and with no height limit, to get their
            // natural height.
            int childWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // Example: pages 200 and 260 px tall with 10 px top and bottom padding give an exact
            // 280 px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private static class FactorScroller extends Scroller {
        double mFactor = 1;

        FactorScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Scales each scroll started while the factor is set, e.g. 1.5 × 400 ms = 600 ms.
            super.startScroll(startX, startY, dx, dy, (int) (duration * mFactor));
        }
    }
}
