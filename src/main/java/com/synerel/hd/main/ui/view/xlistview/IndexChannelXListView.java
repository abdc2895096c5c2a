package com.synerel.hd.main.ui.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * XListView of a home channel tab.
 */
public class IndexChannelXListView extends XListView {

    public IndexChannelXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This list has no top view, so there is nothing to show or hide.
     */
    public void setShowTopView(boolean show) {
    }
}
