/*
 * Hosts one channel list in this fragment's container, built from the first top menu that
 * MainController returns. initData adds the list through the child fragment manager on first
 * creation, and otherwise picks up the one already there.
 */
package com.synerel.hd.main.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.synerel.hd.R;
import com.synerel.hd.channel.ui.fragment.CommonChannelListFragment;
import com.synerel.hd.main.controller.MainController;
import com.synerel.hd.main.model.entity.BaseChannelMenu;
import com.synerel.sdk.customui.fragment.BaseFragment;

public class ChildChannelFragment extends BaseFragment {

    FrameLayout fragmentContainer_FL;
    CommonChannelListFragment mFragment;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_child;
    }

    @Override
    protected void initView(View rootView) {
        fragmentContainer_FL = (FrameLayout) rootView.findViewById(R.id.fragment_container_fl);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        FragmentManager fm = getChildFragmentManager();
        // A fragment already in the container, such as one the child fragment manager restored, is
        // reused so a second list is not added on top.
        if (fm.findFragmentById(R.id.fragment_container_fl) != null) {
            mFragment = (CommonChannelListFragment) fm.findFragmentById(R.id.fragment_container_fl);
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        // The top menu at index 0 is cast to BaseChannelMenu and passed to the list's constructor.
        BaseChannelMenu channelMenu = (BaseChannelMenu) MainController.getInstance().getAppTopMenus().get(0);
        mFragment = new CommonChannelListFragment(channelMenu);
        transaction.add(R.id.fragment_container_fl, mFragment);
        transaction.commit();
    }

}
