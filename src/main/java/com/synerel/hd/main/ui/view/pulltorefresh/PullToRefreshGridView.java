package com.synerel.hd.main.ui.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Pull-to-refresh GridView. Stopping a scroll with the last row in view also loads more.
 */
public class PullToRefreshGridView extends PullToRefreshAbsListView<GridView> {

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
     * Subclasses that build their own grid in createRefreshableView hand it over here.
     */
    public void setGridView(GridView gridView) {
        setAbsListView(gridView);
    }
}
