/*
 * Keeps a row of tabs in step with a ViewPager. setViewPager installs this view as the pager's
 * page listener and builds the tabs. A page selection marks the matching tab and scrolls to it,
 * and every page event is passed on to the listener given to setOnPageChangeListener. setViewPager
 * must come before notifyDataSetChanged, which reads the pager.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontally scrolling row of tabs, one per page of the bound ViewPager. The tab views come from
 * the adapter's CustomTabAdapter.getTabView; a tab's tag, when it is a view, is its selection mark.
 * Tapping a tab shows its page.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        // The row wraps its content width, so it can grow wider than this view and be scrolled.
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager view) {
        mViewPager = view;
        // This replaces any listener already on the pager; other code should register through
        // setOnPageChangeListener to keep receiving page events.
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    public void notifyDataSetChanged() {
        // Rebuilds every tab, so calling it after the adapter's count changes keeps tabs and pages
        // aligned.
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            // The adapter must implement CustomTabAdapter, or this cast throws.
            View tab = ((CustomTabAdapter) adapter).getTabView(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        setCurrentTab(mViewPager.getCurrentItem());
    }

    private void setCurrentTab(int item) {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            View tab = mTabLayout.getChildAt(i);
            tab.setSelected(i == item);
            if (tab.getTag() instanceof View) {
                ((View) tab.getTag()).setVisibility(i == item ? VISIBLE : INVISIBLE);
            }
        }
        // An item outside the tab range gives null, and then no scroll happens.
        final View selected = mTabLayout.getChildAt(item);
        if (selected != null) {
            // Posted so the scroll runs after layout, when the tab's position and width are known.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centers the tab: a left of 300, a width of 100 and a scroller width of 400
                    // give 300 - 150 = 150, placing the tab from 150 to 250.
                    smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                }
            });
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The tabs are updated before forwarding, so the outer listener sees the new selection.
        setCurrentTab(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
