/*
 * Contract for a pull-to-refresh loading layout: it reports its state and content size, and it
 * takes the pull progress.
 */
package com.synerel.hd.main.ui.view.pulltorefresh;

public interface ILoadingLayout {

    public static enum State {
        NONE,
        RESET,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        @Deprecated LOADING,
        NO_MORE_DATA
    }

    int getContentSize();

    State getState();

    void onPull(float scale);

    void setState(State state);
}
