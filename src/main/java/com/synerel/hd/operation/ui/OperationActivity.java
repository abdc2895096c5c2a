/*
 * Activity that supplies the operation_activity layout to BaseActivity. Its initView, initListener
 * and initData hooks have empty bodies.
 */
package com.synerel.hd.operation.ui;

import android.os.Bundle;

import com.synerel.hd.R;
import com.synerel.sdk.customui.activity.BaseActivity;

public class OperationActivity extends BaseActivity {
    @Override
    protected int provideLayoutResId() {
        return R.layout.operation_activity;
    }

    AutoScrollViewPager viewPager;
    AutoScrollPagerAdapter autoScrollPagerAdapter;
    CirclePageIndicator circlePageIndicator;

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

}
