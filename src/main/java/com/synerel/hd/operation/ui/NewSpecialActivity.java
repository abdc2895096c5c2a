/*
 * Hosts a SpecialFragment under a title bar, both set up from the bundle stored in the launching
 * intent under DATA_KEY. initTitleBar shows the given title, either wires the bag button to the
 * cart or hides it, and makes back finish the activity. initFragment adds the fragment once,
 * passing the same bundle plus two display flags. Both methods use the bundle without a null
 * check, so every launch must supply it.
 */
package com.synerel.hd.operation.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.synerel.hd.R;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.cordovaplugin.BaseCordovaActivity;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.sdk.base.utils.StringUtils;

public class NewSpecialActivity extends BaseCordovaActivity {

    /**
     * Senders such as BannerPagerAdapter put their whole bundle under this key.
     */
    public static final String DATA_KEY = "NewSpecialActivity_DATA_KEY";

    private VipHDTileBar mTitleBar;

    @Override
    protected int provideLayoutResId() {
        return R.layout.new_special_layout;
    }



    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar();

    }

    private void initTitleBar() {
//        常量：title（标题） 定义title的内容 String
//        常量：showcart（是否需要显示购物车） 默认false boolean
        Bundle bundle = getIntent().getBundleExtra(DATA_KEY);
        mTitleBar = (VipHDTileBar)findViewById(R.id.title_bar);
        String title =bundle.getString("title");
        boolean showCart = bundle.getBoolean("showcart");
        // A null or empty title keeps whatever text the title bar already shows.
        if(!StringUtils.isEmpty(title)){
            mTitleBar.setTitleText(title);
        }
        // A missing showcart key reads as false, which is the case for launches from
        // BannerPagerAdapter, so the bag button is hidden.
        if(showCart){
            mTitleBar.setBagClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartInfoControl.getInstance().enterCartMainActivity(NewSpecialActivity.this, "17");
                }
            });
        }else{
            mTitleBar.setBagVisible(false);
        }
        mTitleBar.setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
       initFragment();
    }

    private void initFragment() {
        // When the activity is re-created, the fragment manager restores the fragment it already
        // holds, so returning here avoids stacking a second copy in the container.
        if (getSupportFragmentManager().findFragmentById(R.id.container_fl) != null) {
            return;
        }
        SpecialFragment specialFragment= new SpecialFragment();
        Bundle bundle = getIntent().getBundleExtra(DATA_KEY);
        // These two flags are added to the launch bundle before it becomes the fragment's
        // arguments.
        bundle.putBoolean("title_display",false);
        bundle.putBoolean("is_special",true);
        specialFragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.container_fl, specialFragment);
        ft.commit();
    }


}
