/*
 * Builds the footer in code as a centred row holding a small spinner, hidden at first, and a hint
 * text, with 10 dp padding on each side. setState shows one of the two, and hide and show change
 * only the inner row's height, so the outer view stays a row of the list.
 */
package com.synerel.hd.main.ui.view.xlistview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synerel.hd.R;

/**
 * Load-more footer: a hint text in the normal state, a spinner while loading. hide() collapses
 * the content to height 0, since a list footer itself cannot be removed from the layout.
 */
public class XListViewFooter extends LinearLayout {
    /**
     * Any value other than STATE_LOADING shows the hint and hides the spinner.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_LOADING = 2;

    private LinearLayout mContentView;
    private ProgressBar mProgressBar;
    private TextView mHintView;

    public XListViewFooter(Context context) {
        super(context);
        // 10 dp converted to pixels, e.g. 30 px at density 3.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        mContentView = new LinearLayout(context);
        mContentView.setGravity(Gravity.CENTER);
        mContentView.setPadding(padding, padding, padding, padding);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setVisibility(GONE);
        mHintView = new TextView(context);
        mHintView.setText(R.string.xlistview_footer_hint_normal);
        mContentView.addView(mProgressBar);
        mContentView.addView(mHintView);
        // The inner row gets LinearLayout params, which setContentHeight relies on when it casts
        // them.
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHintText(String hintText) {
        mHintView.setText(hintText);
    }

    public void setState(int state) {
        mProgressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        mHintView.setVisibility(state == STATE_LOADING ? GONE : VISIBLE);
    }

    public void hide() {
        // Height 0 collapses the row while the footer stays in the list.
        setContentHeight(0);
    }

    public void show() {
        setContentHeight(LayoutParams.WRAP_CONTENT);
    }

    private void setContentHeight(int height) {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.height = height;
        mContentView.setLayoutParams(lp);
    }
}
