/*
 * A pull-to-refresh grid whose inner view is a GridViewEx, so several scroll listeners can be
 * attached to it.
 */
package com.synerel.hd.product.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.synerel.hd.main.ui.view.pulltorefresh.PullToRefreshGridView;

/**
 * 给PullToRefreshGridView加上OnScrollListener支持列表滚动
 */
public class PullToRefreshGridViewEx extends PullToRefreshGridView {
	public PullToRefreshGridViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passes the view made by createRefreshableView on to setGridView.
		setGridView(getRefreshableView());
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		// The attributes are not passed to the inner grid.
		HeaderGridView gridViewEx = new GridViewEx(context);
		return gridViewEx;
	}
}
