/*
 * Keeps the current refresh state of a pull-to-refresh header and turns each change into one call
 * of the onReset, onPullToRefresh, onReleaseToRefresh or onRefreshing hook. The child view comes
 * from createLoadingView, called in the constructor. Subclasses supply that view, the hooks and
 * setLastUpdatedLabel.
 */
package com.synerel.hd.main.ui.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Header of a PullToRefreshBase. setState dispatches each new state to the matching on* method.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    /**
     * Starts at NONE, so the first setState to any other state calls its hook.
     */
    private State mCurState = State.NONE;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added before the subclass constructor runs, so its init can look up the child views.
        addView(createLoadingView(context, attrs), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public abstract void setLastUpdatedLabel(CharSequence label);

    /**
     * Called from the base constructor, before the subclass's own field initializers run, so it
     * may rely only on its parameters.
     */
    protected abstract View createLoadingView(Context context, AttributeSet attrs);

    @Override
    public State getState() {
        return mCurState;
    }

    @Override
    public void setState(State state) {
        // Setting the same state again does nothing, so each hook runs once per change.
        if (mCurState != state) {
            State oldState = mCurState;
            mCurState = state;
            onStateChanged(state, oldState);
        }
    }

    protected void onStateChanged(State curState, State oldState) {
        switch (curState) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case REFRESHING:
                onRefreshing();
                break;
            // NONE and any other state have no hook.
            default:
                break;
        }
    }

    protected abstract void onReset();

    protected abstract void onPullToRefresh();

    protected abstract void onReleaseToRefresh();

    protected abstract void onRefreshing();
}
