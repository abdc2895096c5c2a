/*
 * Delays image loading in list rows while the list flings and refreshes the list once flinging
 * ends. shouldDelay installs a Common as the list's scroll listener on first use, and
 * onScrollStateChanged records each scroll state on the list under TAG_NUM. Once a fling settles
 * to idle, the adapter is notified so delayed rows bind again and load their images.
 */
package com.synerel.vipbase.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.synerel.vipbase.http.ImageUtil;

public class Common implements OnScrollListener {

    /**
     * View tag keys; TAG_NUM holds the scroll state on the list and a packed position on row
     * views.
     */
    public static final int TAG_SCROLL_LISTENER = 1090453506;
    public static final int TAG_NUM = 1090453508;

    // Image loading is delayed only while the list is flinging and the image is not cached in memory
    public static boolean shouldDelay(Context context, int groupPosition, int childPosition, View convertView,
                                      ViewGroup parent, String url) {
        boolean delay = false;
        if (url != null && !ImageUtil.hasMemoryCache(context, url)) {
            AbsListView lv = (AbsListView) parent;
            OnScrollListener sl = (OnScrollListener) parent.getTag(TAG_SCROLL_LISTENER);
            // The listener is installed once per list, and the tag marks that it is there; a list
            // with no recorded state yet never delays.
            if (sl == null) {
                OnScrollListener newListener = new Common();
                lv.setOnScrollListener(newListener);
                parent.setTag(TAG_SCROLL_LISTENER, newListener);
            }
            Integer scrollState = (Integer) lv.getTag(TAG_NUM);
            if (scrollState != null
                    && scrollState != OnScrollListener.SCROLL_STATE_IDLE
                    && scrollState != OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                delay = true;
                // Stores the row's packed group and child position on the row view, for expandable
                // lists only.
                if (parent instanceof ExpandableListView) {
                    convertView.setTag(TAG_NUM,
                            ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
                }
            }
        }

        return delay;
    }

    public static boolean shouldDelay(Context context, int position, View convertView, ViewGroup parent,
                                      String url) {
        if (parent instanceof Gallery) {
            return shouldDelayGallery(position, convertView, parent, url);
        } else {
            // Passes -2 as the group position, so non-Gallery lists go through the same fling
            // check.
            return shouldDelay(context, -2, position, convertView, parent, url);
        }
    }

    /**
     * velocityY and DEBUG are not read; the call behaves like the position-based overload with
     * position -1.
     */
    public static boolean shouldDelay(Context context, View convertView, ViewGroup parent, String url, float velocityY, boolean DEBUG) {
        return shouldDelay(context, -1, convertView, parent, url);
    }

    /**
     * Always returns false, so Gallery rows never delay.
     */
    private static boolean shouldDelayGallery(int position, View convertView, ViewGroup parent, String url) {
        return false;

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Reads the previous state before overwriting it, so the change from fling to idle can be
        // detected.
        Integer os = (Integer) view.getTag(TAG_NUM);
        view.setTag(TAG_NUM, scrollState);
        if (os != null && os == OnScrollListener.SCROLL_STATE_FLING && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            refreshViewIfNeed(view.getAdapter());
        }
    }

    /**
     * Unwraps wrapper adapters recursively until a BaseAdapter is found; other adapter types are
     * left untouched.
     */
    private void refreshViewIfNeed(ListAdapter adapter) {
        if (adapter != null) {
            if (adapter instanceof BaseAdapter) {
                BaseAdapter a = (BaseAdapter) adapter;
                a.notifyDataSetChanged();
            } else if (adapter instanceof WrapperListAdapter) {
                WrapperListAdapter a = (WrapperListAdapter) adapter;
                refreshViewIfNeed(a.getWrappedAdapter());
            }
        }
    }

}
