package com.synerel.hd.main.ui.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Pull-to-refresh ListView. Stopping a scroll with the last row in view also loads more.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private ListView mListView;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        setListView(listView);
        return listView;
    }

    /**
     * Subclasses that build their own list in createRefreshableView hand it over here.
     */
    public void setListView(ListView listView) {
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
