/*
 * Screen template whose onCreate inflates the subclass layout, sets it as the content view and
 * then calls the view, listener and data setup hooks in that order. When the subclass lists
 * broadcast actions, a local receiver forwards each matching broadcast to onReceiveBroadcast, and
 * onDestroy unregisters it. The inflated root stays available to subclasses.
 */
package com.synerel.sdk.customui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.synerel.sdk.base.LocalBroadcasts;

/**
 * Screen template: the layout of {@link #provideLayoutResId()} becomes the content view, then
 * {@link #initView}, {@link #initListener} and {@link #initData} run inside onCreate. Local
 * broadcasts of {@link #provideBroadcastActions()} arrive in {@link #onReceiveBroadcast}.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected View mRootView;

    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = getLayoutInflater().inflate(provideLayoutResId(), null);
        setContentView(mRootView);
        // Views are set up before listeners, and listeners before data, so data loading can rely
        // on both.
        initView(savedInstanceState);
        initListener();
        initData(savedInstanceState);

        // The receiver is registered only after initData, so a broadcast sent before this point is
        // not received.
        String[] actions = provideBroadcastActions();
        if (actions != null && actions.length > 0) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onReceiveBroadcast(intent.getAction(), intent);
                }
            };
            // A null or empty action list means no receiver is registered at all.
            LocalBroadcasts.registerLocalReceiver(mReceiver, actions);
        }
    }

    @Override
    protected void onDestroy() {
        // Nulling the field keeps a repeated destroy from unregistering twice.
        if (mReceiver != null) {
            LocalBroadcasts.unregisterLocalReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }

    protected abstract int provideLayoutResId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initListener();

    protected abstract void initData(Bundle savedInstanceState);

    protected String[] provideBroadcastActions() {
        return null;
    }

    protected void onReceiveBroadcast(String action, Intent intent) {
    }

    /** 标题栏返回 */
    public void onLeftClicked() {
        // Public so a title bar can call it; the default just closes the screen.
        finish();
    }

    protected View getRootView() {
        return mRootView;
    }
}
