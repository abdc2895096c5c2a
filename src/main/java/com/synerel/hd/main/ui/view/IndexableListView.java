/*
 * Draws section labels in a 24 dp bar on the right edge over the list and turns touches on that
 * bar into group selection. The bar exists only while fast scroll is enabled and the expandable
 * adapter is a SectionIndexer with at least one section. A touch that starts on the bar is
 * intercepted, and mIndexing keeps later move events of that gesture going to the index until the
 * finger lifts.
 */
package com.synerel.hd.main.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.SectionIndexer;

/**
 * ExpandableListView with an index bar along the right edge, built from the sections of an
 * adapter that is a SectionIndexer. Touching a letter jumps to the group
 * getPositionForSection returns. setFastScrollEnabled switches the bar on and off.
 */
public class IndexableListView extends ExpandableListView {

    private boolean mIndexEnabled;
    /**
     * True from a down on the bar until up or cancel, so moves that leave the bar still pick
     * sections.
     */
    private boolean mIndexing;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        mIndexEnabled = enabled;
        invalidate();
    }

    private SectionIndexer getIndexer() {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        // Null when the bar is off or the adapter gives no sections, which callers treat as no
        // bar.
        return mIndexEnabled && adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
    }

    private float getBarWidth() {
        return 24 * getResources().getDisplayMetrics().density;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        SectionIndexer indexer = getIndexer();
        Object[] sections = indexer == null ? null : indexer.getSections();
        if (sections == null || sections.length == 0) {
            return;
        }
        // Each section gets an equal slice of the height: 520 pixels and 26 sections give 20 per
        // label.
        float cell = (float) getHeight() / sections.length;
        mPaint.setTextSize(Math.min(cell * 0.8f, getBarWidth() * 0.6f));
        float x = getWidth() - getBarWidth() / 2;
        for (int i = 0; i < sections.length; i++) {
            // The baseline sits half a text size below the cell middle, which centres the label
            // vertically.
            canvas.drawText(String.valueOf(sections[i]), x, cell * i + (cell + mPaint.getTextSize()) / 2, mPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A down on the bar is taken from the rows so the whole gesture comes to onTouchEvent.
        return isOnIndexBar(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mIndexing && !isOnIndexBar(ev)) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getAction();
        // Up and cancel end indexing, but the last position still selects its group.
        mIndexing = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        SectionIndexer indexer = getIndexer();
        int count = indexer.getSections().length;
        // Maps y to a section and clamps it: y 130 in a 520-high view with 26 sections gives
        // section 6.
        int section = Math.max(0, Math.min(count - 1, (int) (ev.getY() * count / getHeight())));
        setSelectedGroup(indexer.getPositionForSection(section));
        return true;
    }

    private boolean isOnIndexBar(MotionEvent ev) {
        SectionIndexer indexer = getIndexer();
        // Only a down event starts indexing; later events rely on mIndexing.
        return ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() > getWidth() - getBarWidth()
                && indexer != null && indexer.getSections().length > 0;
    }
}
