/*
 * Touch moves and scroller frames both feed pixel deltas into doScroll, which shifts mOffset and
 * moves the current item once the offset passes half an item. One Scroller, stepped by the
 * mAnimation runnable, drives flings, animated setCurrentItem and the final settle done by
 * justify. Item views sit in an unattached LinearLayout that is rebuilt around the current item,
 * and onDraw translates it so the current item fills the middle slot. mScrolling and mJustifying
 * decide whether an ending animation settles again or ends the scroll session.
 */
package com.synerel.hd.addrcenter.ui.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.synerel.hd.addrcenter.ui.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel showing five adapter items with the current one in the middle between two
 * lines. Dragging or flinging scrolls it and settles on the item nearest the middle; tapping
 * another item reports a click. Every change of the current item is reported to the changing
 * listeners, also when made by setCurrentItem.
 */
public class WheelView extends View {

    /**
     * onMeasure asks for this many item heights; buildItems keeps two items plus one more on each
     * side of the current item.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int SCROLL_DURATION = 400;

    private WheelViewAdapter mAdapter;
    private int mCurrentItem;
    /** How far the current item is shifted down from the middle, within half an item. */
    private int mOffset;
    /**
     * Adapter index of mItemsLayout's first child, used by onDraw to place the current item.
     */
    private int mFirstItem;
    private boolean mItemsDirty = true;
    /**
     * Never attached as a child; it is measured, laid out and drawn by hand.
     */
    private final LinearLayout mItemsLayout;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    private final Paint mLinePaint = new Paint();
    /**
     * Scroller y already passed to doScroll, so each frame scrolls by the difference only; reset
     * to 0 with every new scroll.
     */
    private int mLastScrollY;
    private float mLastTouchY;
    private boolean mScrolling;
    /**
     * Marks the running animation as the settling step, so its end finishes scrolling instead of
     * settling again.
     */
    private boolean mJustifying;

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final List<OnWheelClickedListener> mClickingListeners = new ArrayList<OnWheelClickedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Clearing mJustifying makes the end of the fling settle through justify; the
                // unbounded limits leave the ends to doScroll.
                mLastScrollY = 0;
                mJustifying = false;
                mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                removeCallbacks(mAnimation);
                post(mAnimation);
                // With this listener only a fling returns true from the detector, and that
                // consumes the ACTION_UP, so onTouchEvent skips its own justify and the animation
                // settles later.
                return true;
            }
        });
        mLinePaint.setColor(Color.LTGRAY);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        mOffset = 0;
        mItemsDirty = true;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        if (mAdapter == null || index < 0 || index >= mAdapter.getItemsCount() || index == mCurrentItem) {
            return;
        }
        // Before the first measure the item height is 0, so the animated form jumps instead.
        if (animated && getItemHeight() > 0) {
            startScrolling();
            mJustifying = false;
            // E.g. current 2, offset 0, index 4, item height 100: smoothScroll(-200) steps the
            // current item to 3 and then 4, and the ending justify finds offset 0.
            smoothScroll(-((index - mCurrentItem) * getItemHeight() + mOffset));
        } else {
            mOffset = 0;
            changeItem(index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.add(listener);
    }

    private void changeItem(int index) {
        int old = mCurrentItem;
        mCurrentItem = index;
        mItemsDirty = true;
        invalidate();
        for (OnWheelChangedListener listener : mChangingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    private void startScrolling() {
        if (!mScrolling) {
            mScrolling = true;
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        mJustifying = false;
        if (mScrolling) {
            mScrolling = false;
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    /** Scrolls back so that the current item sits exactly in the middle. */
    private void justify() {
        if (mOffset == 0) {
            finishScrolling();
            return;
        }
        mJustifying = true;
        smoothScroll(-mOffset);
    }

    /**
     * Moves the items down by delta pixels. The item nearest the middle becomes current; at either
     * end the items stop half an item past the middle.
     */
    private void doScroll(int delta) {
        int h = getItemHeight();
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        if (h == 0 || count == 0) {
            return;
        }
        int offset = mOffset + delta;
        // Height 100, current 5, offset 30, delta 40: offset 70 rounds to one item, so pos is 4
        // and the offset becomes -30. Math.round(-0.5f) is 0, so exactly minus half an item keeps
        // the current item.
        int pos = Math.max(0, Math.min(count - 1, mCurrentItem - Math.round((float) offset / h)));
        offset -= (mCurrentItem - pos) * h;
        // At an end pos is clamped: current 0, offset 0, delta 80 keeps 80, which is clamped to
        // 50, and the scroller is stopped so the wheel settles back.
        mOffset = Math.max(-h / 2, Math.min(h / 2, offset));
        if (mOffset != offset) {
            mScroller.forceFinished(true);
        }
        if (pos != mCurrentItem) {
            changeItem(pos);
        } else {
            invalidate();
        }
    }

    /** Steps the scroller every frame until it is done, then settles or finishes. */
    private final Runnable mAnimation = new Runnable() {
        @Override
        public void run() {
            // False after forceFinished, e.g. on a new touch, which ends the loop without
            // settling.
            if (!mScroller.computeScrollOffset()) {
                return;
            }
            int y = mScroller.getCurrY();
            doScroll(y - mLastScrollY);
            mLastScrollY = y;
            if (!mScroller.isFinished()) {
                postDelayed(this, 16);
            } else if (mJustifying) {
                finishScrolling();
            } else {
                // A fling or animated move has ended: justify starts one more animation with
                // mJustifying set.
                justify();
            }
        }
    };

    private void smoothScroll(int distance) {
        mLastScrollY = 0;
        mScroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
        removeCallbacks(mAnimation);
        post(mAnimation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mAdapter == null) {
            return true;
        }
        if (mGesture.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchY = event.getY();
                // The stopped scroller makes mAnimation end without justifying.
                mScroller.forceFinished(true);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int distance = (int) (event.getY() - mLastTouchY);
                if (distance != 0) {
                    startScrolling();
                    // Advancing by the whole-pixel distance keeps the fraction: last 10.0 and y
                    // 12.7 scroll 2 and keep 12.0.
                    mLastTouchY += distance;
                    doScroll(distance);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mScrolling) {
                    justify();
                } else if (getItemHeight() > 0) {
                    // A tap: view height 500, item height 100 and y 420 give 1.7, rounded to
                    // current + 2. Taps on the middle item are not reported.
                    int index = mCurrentItem + Math.round((event.getY() - getHeight() / 2f) / getItemHeight());
                    if (index != mCurrentItem && index >= 0 && index < mAdapter.getItemsCount()) {
                        for (OnWheelClickedListener listener : mClickingListeners) {
                            listener.onItemClicked(this, index);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mScrolling) {
                    justify();
                }
                break;
        }
        return true;
    }

    private int getItemHeight() {
        // All items are taken to share the first one's height; this is 0 until buildItems has
        // added an item.
        return mItemsLayout.getChildCount() > 0 ? mItemsLayout.getChildAt(0).getMeasuredHeight() : 0;
    }

    /** Lays out the items around the current one, one more than visible on each side. */
    private void buildItems(int width) {
        mItemsLayout.removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        // Current 0 of 10 items gives children 0 to 3; with no adapter or no items last is -1, so
        // getItem is never called.
        mFirstItem = Math.max(0, mCurrentItem - VISIBLE_ITEMS / 2 - 1);
        int last = Math.min(count - 1, mCurrentItem + VISIBLE_ITEMS / 2 + 1);
        for (int i = mFirstItem; i <= last; i++) {
            mItemsLayout.addView(mAdapter.getItem(i, null, mItemsLayout));
        }
        // Exact width and unspecified height, so items take their natural height.
        mItemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mItemsLayout.layout(0, 0, width, mItemsLayout.getMeasuredHeight());
        mItemsDirty = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Items are built here so their height is known, e.g. 5 x 40 = 200 wanted.
        buildItems(width);
        setMeasuredDimension(width, resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItemsDirty || mItemsLayout.getWidth() != getWidth()) {
            buildItems(getWidth());
        }
        int h = getItemHeight();
        if (h == 0) {
            return;
        }
        canvas.save();
        // Height 500, item 100, first 2, current 5, offset 0 give -300 + 200 = -100, so child 3 at
        // y 300 lands on the middle slot's top at 200.
        canvas.translate(0, (mFirstItem - mCurrentItem) * h + (getHeight() - h) / 2 + mOffset);
        mItemsLayout.draw(canvas);
        canvas.restore();
        int top = (getHeight() - h) / 2;
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, top + h, getWidth(), top + h, mLinePaint);
    }
}
