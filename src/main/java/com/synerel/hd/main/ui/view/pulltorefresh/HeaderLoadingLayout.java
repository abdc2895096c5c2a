/*
 * A pull-to-refresh header that shows a circle drawn by RefreshView while the user pulls, then an
 * animated loading image once refreshing starts. The pull-to-refresh base class drives it through
 * onPull, onRefreshing and onReset. All circle drawing goes through mOnDrawCircleListener, which
 * is the same object as mRefreshView. The init lookups must run after the superclass constructor,
 * because they search this layout's own view hierarchy.
 */
package com.synerel.hd.main.ui.view.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.main.ui.view.RefreshView;
import com.synerel.hd.main.ui.view.xlistview.XListViewHeader;

public class HeaderLoadingLayout extends LoadingLayout {

    private View mHeaderContainer;
    private RefreshView mRefreshView;
    private ImageView mLoadingView;
    private TextView mLoadingText;
    /**
     * Holds the same object as mRefreshView, so RefreshView must implement OnDrawCircleListener
     * for the assignment in init to compile.
     */
    private XListViewHeader.OnDrawCircleListener mOnDrawCircleListener;

    public HeaderLoadingLayout(Context context) {
        super(context);
        init(context);
    }

    public HeaderLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
    }

    @Override
    public int getContentSize() {
        // Uses the measured header height once the container is found. Otherwise it falls back to
        // 110 dp in pixels, so a density of 2.0 gives 220.
        return mHeaderContainer != null ? mHeaderContainer.getMeasuredHeight() : (int)(getResources().getDisplayMetrics().density * 110);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        View container = LayoutInflater.from(context).inflate(R.layout.xlistview_header2, null);
        return container;
    }

    private void init(Context context) {
        mHeaderContainer = findViewById(R.id.xlistview_header_content);
        mRefreshView = (RefreshView) findViewById(R.id.refresh_view);
        mLoadingView = (ImageView) findViewById(R.id.loading_animation);
        mLoadingText = (TextView) findViewById(R.id.loading_text);
        mOnDrawCircleListener = mRefreshView;
    }
    
    @Override
    protected void onStateChanged(ILoadingLayout.State curState, ILoadingLayout.State oldState) {
        super.onStateChanged(curState, oldState);
    }

    @Override
    public void onPull(float scale) {
        // Hides the loading image so only the circle shows while pulling. The circle gets the
        // pulled distance: a height of 200 and a scale of 0.5 pass 100.
        mLoadingView.setVisibility(View.INVISIBLE);
        mOnDrawCircleListener.update(getHeight() * scale);
    }

    @Override
    protected void onReset() {
        mOnDrawCircleListener.reset();
    }

    @Override
    protected void onPullToRefresh() {
    }

    @Override
    protected void onReleaseToRefresh() {
    }

    @Override
    protected void onRefreshing() {
        mLoadingView.setVisibility(View.VISIBLE);
        mOnDrawCircleListener.finish();
        // The loading image's background must be an AnimationDrawable, or this cast throws. It is
        // restarted only when not already running, so repeated refresh callbacks do not interrupt
        // a running animation.
        AnimationDrawable anim = (AnimationDrawable)mLoadingView.getBackground();
        if (!anim.isRunning()) {
            anim.stop();
            anim.start();
        }
    }
}
