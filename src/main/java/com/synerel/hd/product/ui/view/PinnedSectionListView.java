package com.synerel.hd.product.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the section row of the first visible item drawn at the top. Section rows
 * are the rows whose view type the adapter reports as pinned; the next section row pushes the
 * pinned one up.
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View mPinnedView;
    private int mPinnedPosition = -1;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Rows may have been rebound, so the pinned copy is rebuilt on the next draw.
        mPinnedPosition = -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        int first = getFirstVisiblePosition();
        int section = findSection(adapter, first);
        // Nothing is pinned while the section row itself is still fully in place.
        if (section < 0 || section == first && getChildAt(0).getTop() >= getPaddingTop()) {
            return;
        }
        if (section != mPinnedPosition) {
            mPinnedView = adapter.getView(section, mPinnedView, this);
            mPinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
            mPinnedPosition = section;
        }
        int top = getPaddingTop();
        for (int i = 1; i < getChildCount(); i++) {
            if (isPinned(adapter, first + i)) {
                top = Math.min(top, getChildAt(i).getTop() - mPinnedView.getHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), top);
        mPinnedView.draw(canvas);
        canvas.restore();
    }

    private int findSection(ListAdapter adapter, int position) {
        if (adapter == null || getChildCount() == 0) {
            return -1;
        }
        for (int i = Math.min(position, adapter.getCount() - 1); i >= 0; i--) {
            if (isPinned(adapter, i)) {
                return i;
            }
        }
        return -1;
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            position -= getHeaderViewsCount();
        }
        return adapter instanceof PinnedSectionListAdapter && position >= 0 && position < adapter.getCount()
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }
}
