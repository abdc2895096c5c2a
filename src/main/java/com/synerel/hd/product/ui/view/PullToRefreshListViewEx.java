/*
 * A pull-to-refresh list whose inner view is a ListViewEx, so more than one scroll listener can
 * follow its scrolling.
 */
package com.synerel.hd.product.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.synerel.hd.main.ui.view.pulltorefresh.PullToRefreshListView;

/**
 * 给PullToRefreshListView加上OnScrollListener支持列表滚动
 */
public class PullToRefreshListViewEx extends PullToRefreshListView {
    public PullToRefreshListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passes the refreshable view built below on to setListView.
        setListView(getRefreshableView());
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The attributes are not passed to the inner list.
        return new ListViewEx(context);
    }
}
