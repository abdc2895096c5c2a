package com.synerel.hd.main.ui.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Pull-to-refresh ListView. Stopping a scroll with the last row in view also loads more.
 */
public class PullToRefreshListView extends PullToRefreshAbsListView<ListView> {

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
        setAbsListView(listView);
    }
}
