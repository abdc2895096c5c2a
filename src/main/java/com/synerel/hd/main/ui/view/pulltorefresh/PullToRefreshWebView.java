package com.synerel.hd.main.ui.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.synerel.hd.cordovaplugin.ui.VipCordovaWebView;

/**
 * Pull-to-refresh wrapper of a Cordova web view. The context must be the CordovaInterface
 * activity. Pages are only refreshed, never loaded further.
 */
public class PullToRefreshWebView extends PullToRefreshBase<VipCordovaWebView> {

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected VipCordovaWebView createRefreshableView(Context context, AttributeSet attrs) {
        return new VipCordovaWebView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        return false;
    }
}
