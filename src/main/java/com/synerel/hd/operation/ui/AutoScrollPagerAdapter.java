package com.synerel.hd.operation.ui;

import android.support.v4.view.PagerAdapter;

/**
 * Base type of adapters for an AutoScrollViewPager.
 */
public abstract class AutoScrollPagerAdapter extends PagerAdapter {
}
