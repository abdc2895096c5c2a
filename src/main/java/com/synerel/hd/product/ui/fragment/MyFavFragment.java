/*
 * Shows the brand and product favorite lists as two child fragments in my_fav_container, picked by
 * a two-button RadioGroup. initView wires the radio listener, and initData builds or recovers both
 * fragments, sets mInit and applies the tab stored in the arguments; switchTab does nothing before
 * that. A user's check runs selectTab, while switchTab and the page listener check the button
 * themselves with mCheck raised so that the listener does not switch a second time. Both paths
 * flag the front fragment with setTopZ and attach it through selectFragmentByIndex.
 */
package com.synerel.hd.product.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.synerel.hd.R;
import com.synerel.sdk.customui.fragment.BaseFragment;

public class MyFavFragment extends BaseFragment {
    
    public static final int TAB_BRAND = 0;
    public static final int TAB_PRODUCT = 1;

    /**
     * Key used both for the Intent extra read by setIntent and for the arguments entry read by
     * switchTabIfNeed.
     */
    public static final String TAB= "tab";
    
    private static final int TABS = 2;
    
    ViewPager mFavViewPager;
    
    FavTabFragment[] mTabs;
    
    RadioGroup mTabGroup;
    
    int mCheckedId = 0;
    
    boolean mCheck = false;
    
    /**
     * Index of the shown tab; -1 means none yet, so the first switchTab, even to TAB_BRAND, is not
     * skipped as a repeat.
     */
    int mCurTab = -1;
    
    /**
     * Set in initData once mTabs exists; switchTab returns early while it is false.
     */
    boolean mInit = false;
    
    class FavTabChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Raising mCheck keeps the radio listener from calling selectTab again for this
            // programmatic check. TAB_BRAND maps to the brand button and any other position to
            // the product button.
            mCheck = true;
            mCheckedId = position == TAB_BRAND ? R.id.tab_brand : R.id.tab_product;
            mTabGroup.check(mCheckedId);
            mCheck = false;
            setTopZ(position);
        }
    }
    
    class FavFragmentPagerAdapter extends FragmentPagerAdapter{

        FavTabFragment[] mData;
        public FavFragmentPagerAdapter(FragmentManager fm, FavTabFragment[] data) {
            super(fm);
            mData = data;
        }

        @Override
        public Fragment getItem(int position) {
            return mData[position];
        }

        @Override
        public int getCount() {
            // A null array counts as zero pages.
            return mData == null ? 0 : mData.length;
        }
        
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.my_fav;
    }

    @Override
    protected void initView(View rootView) {
        mTabGroup = (RadioGroup) rootView.findViewById(R.id.tab_group);
        mTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(!mCheck) {
                    selectTab(checkedId);
                }
            }
        });
        mCheckedId = mTabGroup.getCheckedRadioButtonId();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(View rootView, Bundle mySavedInstanceState) {
        mInit = true;
        initTabFragment(mySavedInstanceState);
        switchTabIfNeed();
    }
    
    /**
     * After recreation the child FragmentManager may already hold the fragments under their
     * switcher tags, so they are looked up first and only missing ones are created: index 0 brand,
     * index 1 product.
     */
    void initTabFragment(Bundle mySavedInstanceState) {
        final int viewId = R.id.my_fav_container;
        mTabs = new FavTabFragment[TABS];
        String tag = makeFragmentName(viewId, 0);
        mTabs[0] = (FavTabFragment) getChildFragmentManager().findFragmentByTag(tag);
        tag = makeFragmentName(viewId, 1);
        mTabs[1] = (FavTabFragment) getChildFragmentManager().findFragmentByTag(tag);
        if (mTabs[0] == null) {
            mTabs[0] = new FavBrandTabFragment();
        }
        if (mTabs[1] == null) {
            mTabs[1] = new FavProductTabFragment();
        }
    }
    
    /**
     * Stores the requested tab, brand by default, in the arguments so a later initData applies it;
     * if the root view exists, the switch is posted to run on its UI thread.
     */
    public void setIntent(Intent intent) {
        final int cur = intent.getIntExtra(TAB, TAB_BRAND);
        Bundle mybundle = getArguments();
        if(mybundle == null) {
            mybundle = new Bundle();
            setArguments(mybundle);
        }
        mybundle.putInt(TAB, cur);
        if(mRootView != null) {
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    switchTab(cur);
                }
            });
        }
    }
    
    /**
     * Missing arguments and arguments without the TAB key both give TAB_BRAND, since getInt
     * defaults to 0.
     */
    void switchTabIfNeed() {
        int cur = TAB_BRAND;
        if(getArguments() != null) {
            cur = getArguments().getInt(TAB);
        }
        switchTab(cur);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    /**
     * Same tag format FragmentPagerAdapter uses: viewId 5 and id 1 give "android:switcher:5:1".
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
    
    /**
     * Only the fragment at index is touched: with nothing under its tag, replace swaps it into the
     * container under that tag; otherwise the existing one is shown.
     */
    void selectFragmentByIndex(int index) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < mTabs.length; i++) {
            String tag = makeFragmentName(R.id.my_fav_container, i);
            if(i == index) {
                if (getChildFragmentManager().findFragmentByTag(tag) == null) {
                    ft.replace(R.id.my_fav_container, mTabs[i], tag);
                } else {
                    ft.show(mTabs[i]);
                }
            }
        }
        // The commit is allowed after state is saved, and executePendingTransactions applies it at
        // once.
        ft.commitAllowingStateLoss();
        getChildFragmentManager().executePendingTransactions();
    }
    
    /**
     * An unknown radio id leaves mCurTab unchanged; unlike switchTab, this checks neither mInit
     * nor whether the tab is already current.
     */
    void selectTab(int id) {
        mCheckedId = id;
        switch (id) {
        case R.id.tab_brand:
            mCurTab = TAB_BRAND;
            break;
        case R.id.tab_product:
            mCurTab = TAB_PRODUCT;
            break;
        }
        setTopZ(mCurTab);
        selectFragmentByIndex(mCurTab);
    }
    
    public void switchTab(int tab) {
        // For example, with mCurTab already 1, switchTab(1) returns at once; with mCurTab -1, it
        // checks tab_product and attaches mTabs[1].
        if(!mInit || mCurTab == tab) {
            return ;
        }
        mCurTab = tab;
        mCheck = true;
        mCheckedId = tab == TAB_BRAND ? R.id.tab_brand : R.id.tab_product;
        mTabGroup.check(mCheckedId);
        mCheck = false;
        setTopZ(tab);
        selectFragmentByIndex(tab);
    }
    
    void setTopZ(int pos) {
        final int len = mTabs.length;
        for (int i = 0; i < len; i++) {
            mTabs[i].setTopZ(i == pos);
        }
    }
    
    void dispatchHiddenChange(boolean hidden) {
        // mTabs stays null until initData, so an earlier hide change is dropped.
        if(mTabs != null) {
            final int len = mTabs.length;
            for (int i = 0; i < len; i++) {
                mTabs[i].onHiddenChanged(hidden);
            }
        }
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchHiddenChange(hidden);
    }
}
