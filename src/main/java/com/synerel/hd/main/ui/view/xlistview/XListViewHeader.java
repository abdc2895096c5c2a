/*
 * A list header that inflates the refresh container at zero height. The host list reveals it by
 * calling setVisiableHeight as the user drags. While dragging, update hides the loading image and
 * passes the pull coordinate to the circle drawer. start shows and runs the loading animation, and
 * stop either finishes or resets the circle. mState is only stored here and never changes what is
 * drawn.
 */
package com.synerel.hd.main.ui.view.xlistview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.main.ui.view.RefreshView;

public class XListViewHeader extends LinearLayout {
	private LinearLayout mContainer;
	private RefreshView mRefreshView;
	private ImageView mLoadingView;
	private TextView mLoadingText;
	
	/**
	 * Only stored and returned by setState and getState, with no effect inside this class. The
	 * meaning of each value is left to the caller.
	 */
	private int mState = STATE_NORMAL;
	
	private OnDrawCircleListener mOnDrawCircleListener;

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}
	
	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	private void initView(Context context) {
		// 初始情况，设置下拉高度为0
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		// Inflated without a parent, so the zero-height params passed to addView decide its size
		// and keep the header collapsed until setVisiableHeight grows it.
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header2, null);
		lp.gravity = Gravity.TOP;
		addView(mContainer, lp);
		mRefreshView = (RefreshView) mContainer.findViewById(R.id.refresh_view);
		mLoadingView = (ImageView) mContainer.findViewById(R.id.loading_animation);
		mLoadingText = (TextView) mContainer.findViewById(R.id.loading_text);
        mOnDrawCircleListener = mRefreshView;
	}
	
	public void start() {
		mLoadingView.setVisibility(View.VISIBLE);
		mOnDrawCircleListener.finish();
		AnimationDrawable anim = (AnimationDrawable)mLoadingView.getBackground();
		if (!anim.isRunning()) {
		    anim.stop();
		    anim.start();
		}
	}
	
	public void stop() {
	    // A visible loading image means start has run since the last update. That case completes
	    // the circle, and any other case clears it.
	    if (mLoadingView.getVisibility() == View.VISIBLE) {
	        mOnDrawCircleListener.finish();
	    } else {
	        mOnDrawCircleListener.reset();
	    }
	}

	public void setState(int state) {
		mState = state;
	}
	
	public int getState() {
	    return mState;
	}
	
	public void update(float coordinateY) {
	    mLoadingView.setVisibility(INVISIBLE);
	    mOnDrawCircleListener.update(coordinateY);
	}

	public void setVisiableHeight(int height) {
		// Negative heights, such as an overscroll of -15, are clamped to 0 so the layout params
		// never get a negative height.
		if (height < 0)
			height = 0;
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Returns the laid-out height, which can lag behind a value just passed to
		// setVisiableHeight until the next layout pass.
		return mContainer.getHeight();
	}
	
	public static interface OnDrawCircleListener {
		void update(float coordinateY);
		void reset();
		void finish();
	}
}
