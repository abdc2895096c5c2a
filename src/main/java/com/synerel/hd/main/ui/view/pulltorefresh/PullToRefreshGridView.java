package com.synerel.hd.main.ui.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * Pull-to-refresh GridView. Stopping a scroll with the last row in view also loads more.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> implements AbsListView.OnScrollListener {

    private GridView mGridView;

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gridView = new GridView(context);
        setGridView(gridView);
        return gridView;
    }

    /**
     * Subclasses that build their own list in createRefreshableView hand it over here.
     */
    public void setGridView(GridView gridView) {
        mGridView = gridView;
        gridView.setOnScrollListener(this);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isFirstItemVisible(mGridView);
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isLastItemVisible(mGridView);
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
