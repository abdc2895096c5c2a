package com.synerel.hd.main.ui.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * Pull-to-refresh for a list or grid. Stopping a scroll with the last row in view also loads more.
 */
public abstract class PullToRefreshAbsListView<T extends AbsListView> extends PullToRefreshBase<T>
        implements AbsListView.OnScrollListener {

    private T mListView;

    public PullToRefreshAbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Subclasses that build their own list in createRefreshableView hand it over here.
     */
    protected void setAbsListView(T listView) {
        mListView = listView;
        listView.setOnScrollListener(this);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isFirstItemVisible(mListView);
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isLastItemVisible(mListView);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && isReadyForPullUp()) {
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
