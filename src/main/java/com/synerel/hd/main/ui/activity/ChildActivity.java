/*
 * Shows one channel's content in a fragment container under a title bar, both driven by the
 * channel menu that MainController currently holds. initView adds the fragment first, then sets up
 * the title bar. The fragment's kind depends on the menu's type_id. If no menu is current, no
 * fragment is added and the title falls back to a fixed string.
 */
package com.synerel.hd.main.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.synerel.hd.R;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.channel.ui.fragment.CommonChannelListFragment;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.cordovaplugin.BaseCordovaActivity;
import com.synerel.hd.main.controller.MainController;
import com.synerel.hd.main.model.entity.ChannelMenu;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.operation.ui.SpecialFragment;

public class ChildActivity extends BaseCordovaActivity {
    /**
     * Target container for the channel fragment; assigned in initView before initFragment runs.
     */
    FrameLayout fragmentContainer_FL;

    private VipHDTileBar mTitleBar;

    @Override
    protected int provideLayoutResId() {

        return R.layout.activity_child;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fragmentContainer_FL = (FrameLayout) findViewById(R.id.fragment_container_fl);
        // 初始化fragment
        initFragment();
        //初始化titlebar
        initTitleBar();
    }

    /**
     * Any exception during setup is logged and swallowed, so the bar may be left with only some of
     * its title and handlers set.
     */
    private void initTitleBar() {
        try {
            mTitleBar = (VipHDTileBar) findViewById(R.id.title_bar);
            if (MainController.getInstance().getCurrentChanelMenu() != null) {
                mTitleBar.setTitleText(MainController.getInstance().getCurrentChanelMenu().name);
            } else {
                mTitleBar.setTitleText("唯品会");
            }

            mTitleBar.setBagClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Opens the cart screen, passing this screen's fixed source code string to the
                    // cart controller.
                    CartInfoControl.getInstance().enterCartMainActivity(ChildActivity.this, "17");

                }
            });
            mTitleBar.setLeftBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            MyLog.error(ChildActivity.class, "error", e);
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    private void initFragment() {
        try {
            // After recreation the fragment manager restores the earlier fragment into this
            // container, so returning here stops a second one being stacked on top.
            if (getSupportFragmentManager().findFragmentById(R.id.fragment_container_fl) != null) {
                return;
            }
            ChannelMenu channelMenu = MainController.getInstance().getCurrentChanelMenu();
            if (channelMenu != null) {
                Fragment fragment;
                // A type_id of -1 selects a SpecialFragment that receives type_value as its url,
                // with its own title hidden; any other id builds the list fragment directly from
                // the menu object.
                if (channelMenu.type_id == -1) {
                    fragment = new SpecialFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", channelMenu.type_value);
                    bundle.putBoolean("title_display", false);
                    bundle.putBoolean("is_special", true);
                    fragment.setArguments(bundle);
                } else {
                    fragment = new CommonChannelListFragment(channelMenu);
                }

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.fragment_container_fl, fragment);
                ft.commit();
            }
        } catch (Exception e) {
            MyLog.error(ChildActivity.class, "error", e);
            e.printStackTrace();
        }

    }

    /**
     * Only delegates to the base class; no extra cleanup is done here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
