/*
 * Wraps any ListAdapter in an inner WrapAdapter that lays out header rows, then data cells, then
 * footer rows. Each header or footer claims a full row of getNumColumns cells, and only the first
 * cell of that row holds its view. addHeaderView and addFooterView store views inside FrameLayout
 * wrappers. Any change to those lists, or to the wrapped adapter's data through a registered
 * observer, notifies the grid to recount. The counting in getCount, dataIndex and fixedView
 * depends on the column count. Every cell that is neither data nor the start of a header or footer
 * row becomes a Placeholder.
 */
package com.synerel.hd.product.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView with full-width header and footer rows. Each header or footer sits in a wrapper as wide
 * as the grid; the rest of its row, and the rest of the last data row when footers exist, is
 * filled with invisible placeholders as high as the cell before them.
 */
public class HeaderGridView extends GridView {

    /**
     * Holds the FrameLayout wrappers, not the caller's views, which is why removeFooterView
     * compares each wrapper's first child.
     */
    private final ArrayList<View> mHeaders = new ArrayList<View>();
    private final ArrayList<View> mFooters = new ArrayList<View>();
    private WrapAdapter mWrapAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Can be called before or after setAdapter; without an adapter the header is simply counted
     * once setAdapter builds the wrapper.
     */
    public void addHeaderView(View v) {
        mHeaders.add(wrap(v));
        notifyWrapper();
    }

    public void addFooterView(View v) {
        mFooters.add(wrap(v));
        notifyWrapper();
    }

    /**
     * Removes only the first wrapper holding v. The grid is notified only when something was
     * removed; an unknown view changes nothing.
     */
    public void removeFooterView(View v) {
        for (int i = 0; i < mFooters.size(); i++) {
            if (((ViewGroup) mFooters.get(i)).getChildAt(0) == v) {
                mFooters.remove(i);
                notifyWrapper();
                return;
            }
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaches the old wrapper's observer so that changes in the previous adapter no longer
        // refresh this grid.
        if (mWrapAdapter != null && mWrapAdapter.mAdapter != null) {
            mWrapAdapter.mAdapter.unregisterDataSetObserver(mWrapAdapter.mObserver);
        }
        // A wrapper is built even for a null adapter, which then counts as zero data cells while
        // headers and footers still show.
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    private void notifyWrapper() {
        // Before setAdapter there is nothing to notify; the header and footer lists are still
        // updated.
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    private View wrap(View v) {
        FrameLayout container = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Forces the wrapper to the grid's inner width so a header spans every column, not
                // one cell. A 600 px grid with 10 px padding on each side measures it exactly 580
                // px wide. Math.max keeps the spec non-negative before the grid has its own size.
                int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                        - HeaderGridView.this.getPaddingRight();
                super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        // AbsListView layout params let the grid take the wrapper as an ordinary cell.
        container.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        container.addView(v);
        return container;
    }

    /**
     * Fills out a row: invisible and as high as the cell to its left, so the row keeps that height.
     */
    private static class Placeholder extends View {
        Placeholder(Context context) {
            super(context);
            // INVISIBLE keeps the cell's space while drawing nothing.
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            ViewGroup parent = (ViewGroup) getParent();
            // With no parent, or as the first child, there is no cell to copy, so the height is 0.
            int index = parent == null ? -1 : parent.indexOfChild(this);
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                    index > 0 ? parent.getChildAt(index - 1).getMeasuredHeight() : 0);
        }
    }

    private class WrapAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;
        /**
         * Forwards the wrapped adapter's change and invalidation to the grid, so the slots are
         * recounted against the new data.
         */
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        WrapAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            if (adapter != null) {
                adapter.registerDataSetObserver(mObserver);
            }
        }

        private int columns() {
            // Never below 1, so the divisions and modulo below cannot divide by zero, even before
            // the grid has settled its column count.
            return Math.max(1, getNumColumns());
        }

        private int dataCount() {
            return mAdapter == null ? 0 : mAdapter.getCount();
        }

        private int dataSlots() {
            int c = columns();
            // With footers, data is rounded up to whole rows so the first footer starts a fresh
            // row. For example, 7 items in 3 columns take (7 + 2) / 3 * 3 = 9 slots, leaving two
            // placeholders. Without footers the last row stays short.
            return mFooters.isEmpty() ? dataCount() : (dataCount() + c - 1) / c * c;
        }

        /** The data index at this position, or -1 for header, footer and placeholder cells. */
        private int dataIndex(int position) {
            // Skips the header rows: with 2 headers and 3 columns, position 6 is data index 0.
            // Tail slots beyond dataCount give -1.
            int index = position - mHeaders.size() * columns();
            return index >= 0 && index < dataCount() ? index : -1;
        }

        /** The header or footer wrapper starting a row at this position, or null. */
        private View fixedView(int position) {
            int c = columns();
            int headerSlots = mHeaders.size() * c;
            if (position < headerSlots) {
                // Only the first cell of each header row returns a wrapper. With 3 columns,
                // position 4 is the middle cell of header 1 and returns null.
                return position % c == 0 ? mHeaders.get(position / c) : null;
            }
            // Rebases the position to the first footer row; a negative result means it lies among
            // the data slots.
            position -= headerSlots + dataSlots();
            return position >= 0 && position % c == 0 ? mFooters.get(position / c) : null;
        }

        @Override
        public int getCount() {
            // With 1 header, 1 footer, 3 columns and 7 items, this gives 2 * 3 + 9 = 15 positions.
            return (mHeaders.size() + mFooters.size()) * columns() + dataSlots();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header, footer and placeholder cells are disabled, so not every item is enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int index = dataIndex(position);
            // mAdapter is non-null here because dataIndex returns -1 whenever there is no adapter.
            return index >= 0 && mAdapter.isEnabled(index);
        }

        @Override
        public Object getItem(int position) {
            int index = dataIndex(position);
            return index >= 0 ? mAdapter.getItem(index) : null;
        }

        @Override
        public long getItemId(int position) {
            int index = dataIndex(position);
            return index >= 0 ? mAdapter.getItemId(index) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter != null && mAdapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            // Appends one extra type after the wrapped adapter's types; placeholders use it as
            // their type.
            return (mAdapter == null ? 1 : mAdapter.getViewTypeCount()) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int index = dataIndex(position);
            if (index >= 0) {
                return mAdapter.getItemViewType(index);
            }
            // Header and footer wrappers take ITEM_VIEW_TYPE_HEADER_OR_FOOTER, which the list's
            // recycler does not reuse, so the same wrapper is returned every time. Placeholders
            // take the last type, which keeps them apart from data views.
            return fixedView(position) != null ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : getViewTypeCount() - 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = dataIndex(position);
            if (index >= 0) {
                return mAdapter.getView(index, convertView, parent);
            }
            View fixed = fixedView(position);
            if (fixed != null) {
                return fixed;
            }
            // Because placeholders have their own view type, any convertView handed in here is an
            // earlier placeholder and can be reused as is.
            return convertView != null ? convertView : new Placeholder(parent.getContext());
        }
    }
}
