/*
 * Turns finger drags into either a taller pull-down header or a summed pull-up distance, and on
 * release starts a refresh or a load more through IXListViewListener. The flags mPullRefreshing
 * and mPullLoading block a second start until the caller calls stopRefresh or stopLoadMore. The
 * header's height lives only in mVisibleHeight. It changes either by dragging or by a 250 ms
 * ValueAnimator, and a new drag cancels that animator. The caller's scroll listener is forwarded
 * to from a wrapper fixed in the constructor.
 */
package com.synerel.hd.main.ui.view.xlistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.synerel.hd.R;

/**
 * ListView with a pull-down refresh header (XListViewHeader) and a load-more footer
 * (XListViewFooter). Loading more starts by pulling up at the end of the list or tapping the
 * footer.
 */
public class XListView extends ListView {

    /**
     * Drag distance is divided by this, so the header opens slower than the finger moves: a 90 px
     * drag opens it 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Upward drag in pixels, summed over one gesture at the end of the list, that release must
     * exceed to start a load more.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    /**
     * -1 means no gesture is being tracked; onTouchEvent then takes the next event's position as
     * the start.
     */
    private float mLastY = -1;
    /**
     * Upward distance dragged in the current gesture while the last row is visible; ACTION_DOWN
     * resets it to 0.
     */
    private float mPullUp;
    /**
     * Header height in pixels, never negative; every open, close and animation goes through
     * setHeaderHeight to change it.
     */
    private int mVisibleHeight;
    private IXListViewListener mListViewListener;
    private XListViewHeader mHeaderView;
    private View mHeaderViewContent;
    private XListViewFooter mFooterView;
    /**
     * Pull refresh is on by default, while load more stays off until setPullLoadEnable(true).
     */
    private boolean mEnablePullRefresh = true;
    /**
     * Cleared only by stopRefresh, so a refresh the caller never stops blocks both autoRefresh and
     * a new pull refresh.
     */
    private boolean mPullRefreshing;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mIsFooterReady;
    /**
     * Kept so that a later animation or a new drag can cancel it before moving the header again.
     */
    private ValueAnimator mAnimator;
    private OnScrollListener mScrollListener;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderView = new XListViewHeader(context);
        mHeaderViewContent = mHeaderView.findViewById(R.id.xlistview_header_content);
        addHeaderView(mHeaderView);
        mFooterView = new XListViewFooter(context);
        // Starts collapsed, matching load more being off until enabled.
        mFooterView.hide();
        // The caller's scroll listener is kept and called from here, so it is not called at once when set.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mScrollListener != null) {
                    mScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                if (mScrollListener != null) {
                    mScrollListener.onScroll(view, first, visibleCount, totalCount);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, before the first adapter, so it stays the last row.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Disabling hides the footer and drops its tap handler but leaves mPullLoading as it was.
        if (!enable) {
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
        } else {
            // Enabling clears mPullLoading, so a load that was never stopped cannot block the next
            // one, and shows the hint again.
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    public void setFooterHintText(String hintText) {
        mFooterView.setHintText(hintText);
    }

    /**
     * The header shows no refresh time, so the time is not displayed.
     */
    public void setRefreshTime(String time) {
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    public void stopRefresh() {
        // Does nothing unless a refresh is running; mPullRefreshing is cleared first so
        // resetHeaderHeight animates the header to 0.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            mHeaderView.stop();
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    /**
     * Opens the header as if pulled and calls onRefresh.
     */
    public void autoRefresh() {
        if (mEnablePullRefresh && !mPullRefreshing) {
            // Jumps to the top so the header row is on screen before it opens.
            setSelection(0);
            startRefresh();
            // Opens to the content's full height, the same height a pulled refresh settles at.
            animateHeaderTo(mHeaderViewContent.getMeasuredHeight());
        }
    }

    private void startRefresh() {
        mPullRefreshing = true;
        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
        mHeaderView.start();
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Taps or pulls while a load runs, or while load more is off, are ignored.
        if (mEnablePullLoad && !mPullLoading) {
            mPullLoading = true;
            mFooterView.setState(XListViewFooter.STATE_LOADING);
            if (mListViewListener != null) {
                mListViewListener.onLoadMore();
            }
        }
    }

    private void setHeaderHeight(int height) {
        // The clamp lets an upward drag close the header without going negative: at 30 px, a delta
        // of -45 gives 0.
        mVisibleHeight = Math.max(0, height);
        mHeaderView.setVisiableHeight(mVisibleHeight);
    }

    private void updateHeaderHeight(float delta) {
        setHeaderHeight((int) delta + mVisibleHeight);
        // During a refresh the header state is left alone; otherwise it shows READY once pulled
        // past the content, e.g. 61 px against a 60 px content.
        if (!mPullRefreshing) {
            mHeaderView.setState(mVisibleHeight > mHeaderViewContent.getMeasuredHeight()
                    ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
            mHeaderView.update(mVisibleHeight);
        }
        // Keeps the list pinned at the header row while the header grows or shrinks.
        setSelection(0);
    }

    /**
     * While refreshing the header settles at its content height, otherwise it closes.
     */
    private void resetHeaderHeight() {
        // Example: refreshing with the header at 120 and content 60 animates to 60; at 40 it stays
        // at 40.
        animateHeaderTo(mPullRefreshing ? Math.min(mVisibleHeight, mHeaderViewContent.getMeasuredHeight()) : 0);
    }

    private void animateHeaderTo(int height) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starts from the current height, e.g. 120 down to 60, and applies each frame through
        // setHeaderHeight.
        mAnimator = ValueAnimator.ofInt(mVisibleHeight, height).setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the start point when the first event seen is not ACTION_DOWN.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPullUp = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Works only at the top row; once the header is open, upward moves also go here to
                // close it. For example, a 36 px pull down adds 20 px.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0 && (mVisibleHeight > 0 || deltaY > 0)) {
                    if (mAnimator != null) {
                        mAnimator.cancel();
                    }
                    // Stops a settling animation so the finger alone sets the height.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
                    // deltaY is negative here, so subtracting it adds to the upward distance:
                    // moves of -30 and -25 give 55, enough to load.
                    mPullUp -= deltaY;
                }
                break;
            default:
                // Any action other than down or move ends the gesture, so the next gesture is
                // seeded again.
                mLastY = -1;
                if (mVisibleHeight > 0) {
                    // A release past the content height starts a refresh; a shorter pull just
                    // closes the header.
                    if (!mPullRefreshing && mVisibleHeight > mHeaderViewContent.getMeasuredHeight()) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                } else if (mPullUp > PULL_LOAD_MORE_DELTA) {
                    startLoadMore();
                }
                break;
        }
        // Every event still reaches ListView, so normal scrolling and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
