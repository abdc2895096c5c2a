/*
 * Shows one ChannelMenu in a ChannelWebView inside this fragment and keeps that menu when the
 * fragment is recreated. getInstance sets the menu before the fragment is attached. onCreate
 * restores it from the saved bundle when one exists. initView then builds the web view from the
 * menu and inserts it into the data_content frame. The "ware_house_updated" broadcast, listed in
 * provideBroadcastActions, hands the current warehouse from WareManager to that view.
 */
package com.synerel.hd.channel.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.synerel.hd.R;
import com.synerel.hd.main.model.entity.ChannelMenu;
import com.synerel.hd.main.ui.view.ChannelWebView;
import com.synerel.hd.warehouse.manager.WareManager;
import com.synerel.sdk.customui.fragment.BaseFragment;

public class SubChannelFragment extends BaseFragment {

    private ChannelMenu mChannelMenu;

    public static final String EXTRA_CHANNELMENU = "ChannelMenu";

    private ChannelWebView mChannelWebView = null;

    /**
     * The menu goes through the setter, not an arguments bundle, so only the onSaveInstanceState
     * and onCreate pair carries it across recreation.
     */
    public static SubChannelFragment getInstance(ChannelMenu channelmenu) {
        SubChannelFragment fragment = new SubChannelFragment();
        fragment.setChannelMenu(channelmenu);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restoring before super.onCreate means mChannelMenu is set before the base class runs. On
        // a fresh start, the value from getInstance is left as it is.
        if (savedInstanceState != null) {
            mChannelMenu = (ChannelMenu) savedInstanceState.getSerializable(EXTRA_CHANNELMENU);
        }
        super.onCreate(savedInstanceState);
    }

    public ChannelMenu getChannelMenu() {
        return mChannelMenu;
    }

    public void setChannelMenu(ChannelMenu mChannelMenu) {
        this.mChannelMenu = mChannelMenu;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_subchannel;
    }

    @Override
    protected void initView(View rootView) {
        mChannelWebView = new ChannelWebView(getActivity(), mChannelMenu);
        View root = mChannelWebView.getRootView();

        FrameLayout frameLayout = (FrameLayout) mRootView.findViewById(R.id.data_content);
        // Index 0 puts the web view beneath any other children of data_content.
        frameLayout.addView(root, 0);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {

    }

    @Override
    public void onStop() {
        Log.i(SubChannelFragment.class.getName(), "execute  onStop!!!");
        super.onStop();
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if (action.equals("ware_house_updated")) {
            // mChannelWebView is assigned only in initView, so this step depends on the view
            // having been built first.
            mChannelWebView.changeWarehouse(WareManager.getWare_house());
        }
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[] {
        		"ware_house_updated"
        };
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This uses the same key that onCreate reads back.
        outState.putSerializable(EXTRA_CHANNELMENU, mChannelMenu);
    }
}
