/*
 * A pull-to-refresh list whose inner view is a PinnedSectionListView, built from the same
 * attributes as this view.
 */
package com.synerel.hd.product.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.synerel.hd.main.ui.view.pulltorefresh.PullToRefreshListView;

public class PullToRefreshPinnedSectionListView extends PullToRefreshListView{
    public PullToRefreshPinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passes the refreshable view built below on to setListView.
        setListView(getRefreshableView());
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // Unlike the other wrappers, this one passes the XML attributes to the inner list.
        PinnedSectionListView listViewEx = new PinnedSectionListView(context, attrs);
        return listViewEx;
    }
}
