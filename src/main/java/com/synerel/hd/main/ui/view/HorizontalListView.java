/*
 * Lays out every adapter row as a child, side by side from the left at its measured width, and
 * scrolls them by moving the children instead of the view. The data observer sets mDataChanged and
 * asks for a layout, and onLayout then rebuilds all the children, reusing old ones by position.
 * mOffset is the one scroll state: moveTo clamps it to the range 0 to mMaxOffset and shifts the
 * children, drags call scrollBy, and a fling drives the Scroller through the mFling runnable.
 * onLayout recomputes mMaxOffset after each pass.
 */
package com.synerel.hd.main.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Horizontally scrolling list. All adapter rows are children, laid out left to right at their
 * measured widths and shifted by the scroll offset; drag and fling scroll it, a tap clicks the
 * row under the finger.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Set by the data observer and cleared by onLayout, which rebuilds the children only when it
     * is set.
     */
    private boolean mDataChanged;
    /**
     * Pixels of content scrolled off the left edge, kept between 0 and mMaxOffset by moveTo.
     */
    private int mOffset;
    /**
     * Total child width minus view width, never below 0; with rows of 100, 200 and 300 in a
     * 250-wide view it is 350.
     */
    private int mMaxOffset;
    /**
     * Scroller x of the previous fling frame, so each frame scrolls by the difference only.
     */
    private int mLastFlingX;
    private final Scroller mScroller;
    private final GestureDetector mGesture;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            // The rebuild happens in onLayout, so a layout pass must be requested.
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling at once, and returning true makes the down
                // event count as handled so the rest of the gesture follows.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is previous x minus current x, so a finger moving left gives a
                // positive value and the content moves left.
                scrollBy((int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastFlingX = mOffset;
                // The velocity is negated because the offset grows as the finger moves left; the
                // fling is bounded to 0..mMaxOffset.
                mScroller.fling(mOffset, 0, (int) -velocityX, 0, 0, mMaxOffset, 0, 0);
                post(mFling);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Children are all rows in adapter order, so child index i is the adapter
                    // position.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        // A new adapter starts scrolled to its left end; onChanged then rebuilds the children.
        mOffset = 0;
        mObserver.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public int getFirstVisiblePosition() {
        for (int i = 0; i < getChildCount(); i++) {
            // Child edges are already shifted by the offset, so right > 0 means at least part of
            // the row is on screen.
            if (getChildAt(i).getRight() > 0) {
                return i;
            }
        }
        return INVALID_POSITION;
    }

    @Override
    public int getLastVisiblePosition() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i).getLeft() < getWidth()) {
                return i;
            }
        }
        return INVALID_POSITION;
    }

    /**
     * Scrolls at once so that x pixels of the content are left of the view, within the content.
     */
    public void scrollTo(int x) {
        mScroller.forceFinished(true);
        moveTo(x);
    }

    public void scrollBy(int dx) {
        moveTo(mOffset + dx);
    }

    private void moveTo(int x) {
        // Clamp first: with mMaxOffset 350, a request of 400 becomes 350 and of -10 becomes 0.
        x = Math.max(0, Math.min(x, mMaxOffset));
        for (int i = 0; i < getChildCount(); i++) {
            // Shifts by old minus new offset, so moving from 100 to 150 moves every child 50
            // pixels left.
            getChildAt(i).offsetLeftAndRight(mOffset - x);
        }
        mOffset = x;
        invalidate();
    }

    private final Runnable mFling = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset returns false once the fling ends, which stops the reposting.
            if (mScroller.computeScrollOffset()) {
                scrollBy(mScroller.getCurrX() - mLastFlingX);
                mLastFlingX = mScroller.getCurrX();
                // Next frame in about 16 ms, roughly 60 frames per second.
                postDelayed(this, 16);
            }
        }
    };

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            removeAllViewsInLayout();
            mMaxOffset = 0;
            return;
        }
        if (mDataChanged) {
            mDataChanged = false;
            View[] old = new View[getChildCount()];
            for (int i = 0; i < old.length; i++) {
                old[i] = getChildAt(i);
            }
            removeAllViewsInLayout();
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // The old child at the same index is passed as the convert view so the adapter can
                // reuse it.
                View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    // Rows without layout params take their own width and the full height of this
                    // view.
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, lp, true);
            }
        }
        int height = bottom - top;
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // Width may be up to the view width, height is exactly the view height unless the
            // row's params say otherwise.
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.AT_MOST), 0, lp.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0, lp.height));
            // x is the unscrolled left edge; subtracting mOffset places the row at its scrolled
            // position.
            child.layout(x - mOffset, 0, x - mOffset + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        mMaxOffset = Math.max(0, x - (right - left));
        // When the content shrank, such as after a data change, the offset is pulled back to the
        // new end.
        if (mOffset > mMaxOffset) {
            moveTo(mMaxOffset);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // The detector sees every event, even ones a child consumed, so drags and taps over any
        // row still scroll and click.
        return mGesture.onTouchEvent(ev) || handled;
    }
}
