/*
 * Stacks a header layout, the refreshable view and a footer spinner vertically, and hides the
 * header with a negative top padding equal to its height. A downward drag that starts with the
 * list at its top is intercepted and scrolls this layout to a negative scrollY, revealing the
 * header and updating its state. On release past the header content height it goes to REFRESHING,
 * calls the listener and stays open until onPullDownRefreshComplete. An upward drag at the bottom,
 * or a subclass, calls startLoading, which shows the spinner until onPullUpRefreshComplete.
 * Subclasses supply the view and the two ready checks.
 */
package com.synerel.hd.main.ui.view.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.synerel.hd.main.ui.view.pulltorefresh.ILoadingLayout.State;

/**
 * Stacks a HeaderLoadingLayout, the refreshable view and a load-more spinner. The header sits
 * above the top edge (negative top padding) and is pulled into view by scrolling this layout.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Finger movement is divided by this, so a 100-pixel drag moves the header 40 pixels.
     */
    private static final float OFFSET_RADIO = 2.5f;

    private final LoadingLayout mHeaderLayout;
    private final View mFooterView;
    private final T mRefreshableView;
    private final int mTouchSlop;
    private OnRefreshListener<T> mRefreshListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled;
    private boolean mHasMoreData = true;
    private boolean mPullLoading;
    private boolean mIsBeingDragged;
    /**
     * Distance the header must be pulled beyond before a release refreshes; taken from the
     * header's content size.
     */
    private int mHeaderHeight;
    /**
     * Last y of a touch, updated on each handled step so moves use per-event deltas.
     */
    private float mLastY;
    private ValueAnimator mAnimator;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new HeaderLoadingLayout(context);
        // Called inside this constructor, before subclass fields are set.
        mRefreshableView = createRefreshableView(context, attrs);
        mFooterView = new ProgressBar(context);
        mFooterView.setVisibility(GONE);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 lets the refreshable view fill the space between header and
        // footer.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mFooterView, lp);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mRefreshListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
    }

    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
    }

    public void onPullDownRefreshComplete() {
        // Only acts while refreshing, so calling it twice or without a refresh is harmless.
        if (isPullRefreshing()) {
            mHeaderLayout.setState(State.RESET);
            smoothScrollTo(0);
        }
    }

    public void onPullUpRefreshComplete() {
        mPullLoading = false;
        mFooterView.setVisibility(GONE);
    }

    private boolean isPullRefreshing() {
        return mHeaderLayout.getState() == State.REFRESHING;
    }

    /**
     * Starts loading the next page once, while pull-up loading is enabled and more data exists.
     */
    protected void startLoading() {
        // mPullLoading blocks repeats until onPullUpRefreshComplete; nothing loads during a pull
        // refresh.
        if (mPullLoadEnabled && mHasMoreData && !mPullLoading && !isPullRefreshing()) {
            mPullLoading = true;
            mFooterView.setVisibility(VISIBLE);
            if (mRefreshListener != null) {
                mRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeaderHeight = mHeaderLayout.getContentSize();
        // Negative top padding of the header's measured height keeps the header above the visible
        // area.
        setPadding(getPaddingLeft(), -mHeaderLayout.getMeasuredHeight(), getPaddingRight(), getPaddingBottom());
        // The relayout is posted so it runs after the current pass and picks up the new padding.
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getY();
            mIsBeingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !mIsBeingDragged) {
            float dy = ev.getY() - mLastY;
            // Nothing is decided until the finger moves beyond the touch slop.
            if (Math.abs(dy) > mTouchSlop) {
                mLastY = ev.getY();
                // Takes the gesture if the header is already partly shown, or for a downward pull
                // with the list at its top.
                if (getScrollY() < 0 || dy > 0 && mPullRefreshEnabled && isReadyForPullDown()) {
                    mIsBeingDragged = true;
                    if (mAnimator != null) {
                        mAnimator.cancel();
                    }
                } else if (dy < 0 && isReadyForPullUp()) {
                    // An upward drag at the bottom starts loading but leaves the gesture to the
                    // list.
                    startLoading();
                }
            }
        }
        // Returning true steals the rest of the gesture from the refreshable view.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mIsBeingDragged) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                pullHeader(ev.getY() - mLastY);
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                // Released beyond the threshold: refresh starts and the listener is told once.
                if (mHeaderLayout.getState() == State.RELEASE_TO_REFRESH) {
                    mHeaderLayout.setState(State.REFRESHING);
                    if (mRefreshListener != null) {
                        mRefreshListener.onPullDownToRefresh(this);
                    }
                }
                if (isPullRefreshing()) {
                    // A running refresh keeps the header fully in view at its content height.
                    smoothScrollTo(-mHeaderHeight);
                } else {
                    mHeaderLayout.setState(State.RESET);
                    smoothScrollTo(0);
                }
                break;
        }
        return true;
    }

    private void pullHeader(float dy) {
        // y is clamped to at most 0: from scrollY -20 a 50-pixel downward move gives -20 - 20 =
        // -40; an upward move shrinks the pull.
        int y = Math.min(0, (int) (getScrollY() - dy / OFFSET_RADIO));
        scrollTo(0, y);
        if (!isPullRefreshing()) {
            // Guarded so a zero header height never divides by zero.
            if (mHeaderHeight > 0) {
                mHeaderLayout.onPull(-y / (float) mHeaderHeight);
            }
            // During a refresh the state is left alone, so pulling never resets it.
            mHeaderLayout.setState(-y > mHeaderHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
        }
    }

    private void smoothScrollTo(int y) {
        // Cancels any running animation so two never fight over scrollY.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(getScrollY(), y).setDuration(150);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    static boolean isFirstItemVisible(AbsListView view) {
        Adapter adapter = view.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            // An empty or missing adapter counts as at the top, so pulling down still works.
            return true;
        }
        // First row at position 0 with its top not above the top padding.
        return view.getFirstVisiblePosition() == 0 && view.getChildCount() > 0
                && view.getChildAt(0).getTop() >= view.getPaddingTop();
    }

    static boolean isLastItemVisible(AbsListView view) {
        Adapter adapter = view.getAdapter();
        if (adapter == null || adapter.isEmpty() || view.getLastVisiblePosition() < adapter.getCount() - 1) {
            return false;
        }
        // Children are only the visible rows, so last minus first is the child index of the last
        // row.
        View last = view.getChildAt(view.getLastVisiblePosition() - view.getFirstVisiblePosition());
        // The last row must end inside the bottom padding to count as fully visible.
        return last != null && last.getBottom() <= view.getHeight() - view.getPaddingBottom();
    }
}
