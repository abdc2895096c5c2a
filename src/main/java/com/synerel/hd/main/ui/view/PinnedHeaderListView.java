/*
 * Draws a header view over the top of the list, outside the normal rows. controlPinnedHeader asks
 * the adapter for the state at the first visible position, lets it fill the header, and places it
 * at the top or pushed up by the first row. onMeasure and onLayout size and place the header, and
 * dispatchDraw paints it after the rows so it stays on top.
 */
package com.synerel.hd.main.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that draws a header view pinned over its top edge. The adapter decides per first
 * visible row whether the header is gone, visible, or pushed up by the next section.
 */
public class PinnedHeaderListView extends ListView {

    public interface PinnedHeaderAdapter {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        /**
         * Returns one of the three PINNED_HEADER constants for the given position.
         */
        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    private View mHeaderView;
    /**
     * Set by controlPinnedHeader and read by dispatchDraw on each frame.
     */
    private boolean mHeaderVisible;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        requestLayout();
    }

    /**
     * Called from the adapter's onScroll with the first visible position.
     */
    public void controlPinnedHeader(int position) {
        ListAdapter adapter = getAdapter();
        if (mHeaderView == null || !(adapter instanceof PinnedHeaderAdapter)) {
            return;
        }
        PinnedHeaderAdapter pinned = (PinnedHeaderAdapter) adapter;
        int state = pinned.getPinnedHeaderState(position);
        mHeaderVisible = state != PinnedHeaderAdapter.PINNED_HEADER_GONE;
        if (!mHeaderVisible) {
            return;
        }
        // The header must already be laid out, which onLayout does before calling this.
        int height = mHeaderView.getHeight();
        int y = 0;
        if (state == PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP && getChildCount() > 0) {
            // The first row's bottom pushes the header up: header height 40 and row bottom 30 give
            // y -10; y is never above 0.
            y = Math.min(0, getChildAt(0).getBottom() - height);
        }
        // Alpha is always passed as 255.
        pinned.configurePinnedHeader(mHeaderView, position, 255);
        mHeaderView.layout(0, y, mHeaderView.getMeasuredWidth(), y + height);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is not an added child, so it is measured here with the list's own specs.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
            // Applies the state for the current first row after each layout pass.
            controlPinnedHeader(getFirstVisiblePosition());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible) {
            // Drawn after the rows, so the header covers them.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
