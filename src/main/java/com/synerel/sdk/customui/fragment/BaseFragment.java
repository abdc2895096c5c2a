/*
 * Base for fragments that build their view through abstract hooks and can listen to local
 * broadcasts. The broadcast receiver lives for the whole fragment, from onCreate to onDestroy, not
 * just while a view exists. Subclasses supply a layout and the three init steps, and turn on
 * broadcast handling by returning actions.
 */
package com.synerel.sdk.customui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.base.LocalBroadcasts;

/**
 * Fragment template: onCreateView inflates {@link #provideLayoutResId()} into mRootView, then runs
 * {@link #initView}, {@link #initListener} and {@link #initData}. Local broadcasts of
 * {@link #provideBroadcastActions()} arrive in {@link #onReceiveBroadcast} while the fragment lives.
 */
public abstract class BaseFragment extends Fragment {

    protected View mRootView;

    protected FragmentActivity fragmentActivity;

    private BroadcastReceiver mReceiver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached at attach, so subclasses can use the activity in every later callback, including
        // onCreateView.
        fragmentActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] actions = provideBroadcastActions();
        // With no actions, null or empty, no receiver is made, and onDestroy then has nothing to
        // unregister.
        if (actions != null && actions.length > 0) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onReceiveBroadcast(intent.getAction(), intent);
                }
            };
            registerLocalBroadcastReceiver(mReceiver, actions);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(provideLayoutResId(), container, false);
        initView(mRootView);
        initListener();
        // Runs after initListener, so data loaded here can already trigger the listeners set up
        // there.
        initData(mRootView, savedInstanceState);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        // The receiver lives from onCreate to onDestroy, so broadcasts can arrive while no view
        // exists. mRootView is not cleared when the view is destroyed, so it may then still hold
        // the previous view.
        if (mReceiver != null) {
            unregisterLocalReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }

    protected abstract int provideLayoutResId();

    protected abstract void initView(View rootView);

    protected abstract void initListener();

    protected abstract void initData(View rootView, Bundle savedInstanceState);

    protected String[] provideBroadcastActions() {
        return null;
    }

    protected void onReceiveBroadcast(String action, Intent intent) {
    }

    protected void registerLocalBroadcastReceiver(BroadcastReceiver receiver, String... actions) {
        LocalBroadcasts.registerLocalReceiver(receiver, actions);
    }

    protected void unregisterLocalReceiver(BroadcastReceiver receiver) {
        LocalBroadcasts.unregisterLocalReceiver(receiver);
    }

    protected View getRootView() {
        return mRootView;
    }
}
