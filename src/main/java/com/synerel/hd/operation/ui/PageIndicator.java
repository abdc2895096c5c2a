package com.synerel.hd.operation.ui;

import android.support.v4.view.ViewPager;

/**
 * Contract for page dots bound to a ViewPager. It is also a page change listener itself;
 * BannerView binds one only when there are two or more banners.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view The view the indicator will watch.
     */
    public void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager that already has a page set.
     *
     * @param view The view the indicator will watch.
     * @param initialPosition The position the page is currently on.
     */
    public void setViewPager(ViewPager view, int initialPosition);

    /**
     * Set the page shown by the view pager.
     *
     * @param item The page to show.
     */
    public void setCurrentItem(int item);

    /**
     * Bind a page change listener to the indicator.
     *
     * @param listener The listener that will be notified when the visible page changes
     *          in the view pager.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the view that the data set has changed because of some
     * change external to the ViewPager.
     */
    public void notifyDataSetChanged();
}
