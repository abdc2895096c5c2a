/*
 * A ListView that adds one footer and tells a listener when more rows should be fetched. Each
 * constructor adds the footer. The owner registers an OnLoadingListener, turns loading on with
 * setPullLoadEnable(true), and calls startLoadMore, which shows the loading footer and calls
 * onLoadMore. A fired load turns loading off again until the owner re-enables it; stopLoadMore
 * only restores the footer's normal look.
 */
package com.synerel.hd.vipcoin.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.synerel.hd.main.ui.view.xlistview.XListViewFooter;

public class LoadMoreOnlyListView extends ListView implements
        AbsListView.OnScrollListener {

    private XListViewFooter footView;
    private OnLoadingListener listener;
    /**
     * Gates startLoadMore. It starts false, so nothing loads before setPullLoadEnable(true), and
     * each fired load clears it again.
     */
    private boolean enableToLoad = false;

    public LoadMoreOnlyListView(Context context) {
        super(context);
        initFeathers(context);
    }

    public LoadMoreOnlyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFeathers(context);
    }

    public LoadMoreOnlyListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initFeathers(context);
    }

    public void initFeathers(Context context) {
        footView = new XListViewFooter(context);
        addFooterView(footView);
    }

    public void setFooterHintText(String hintText) {
        if (footView != null)
            footView.setHintText(hintText);
    }

    public void setOnLoadingListener(OnLoadingListener onloading) {
        this.listener = onloading;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // True when the last row is on screen, for example first 10 plus 5 visible equals total
        // 15; the nonzero check skips an empty list. Clearing the scroll listener stops further
        // onScroll calls, so this path fires at most once.
        if (firstVisibleItem + visibleItemCount == totalItemCount
                && totalItemCount != 0) {
            setOnScrollListener(null);
            if (listener != null) {
                footView.setState(XListViewFooter.STATE_LOADING);
                listener.onLoadMore(this);
            }
        }
    }

    /**
     * Shows or hides the footer and sets the gate that startLoadMore checks.
     */
    public void setPullLoadEnable(boolean enable) {
        if (!enable) {
            footView.hide();
            enableToLoad = false;
        } else {
            footView.show();
            footView.setState(XListViewFooter.STATE_NORMAL);
            enableToLoad = true;
        }
    }

    public void startLoadMore() {
        // Both a listener and the enabled flag are needed. Clearing the flag first makes repeated
        // calls do nothing until setPullLoadEnable(true) runs again.
        if (listener != null && enableToLoad) {
            enableToLoad = false;
            footView.setState(XListViewFooter.STATE_LOADING);
            listener.onLoadMore(this);
        }
    }

    public void stopLoadMore() {
        // Leaves enableToLoad unchanged, so a load stopped here does not re-arm startLoadMore.
        footView.setState(XListViewFooter.STATE_NORMAL);
    }

    public interface OnLoadingListener {
        public void onLoadMore(AbsListView view);
    }
}
