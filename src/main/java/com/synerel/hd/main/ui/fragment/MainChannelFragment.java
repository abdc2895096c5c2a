/*
 * Holds the home channel tabs: a TabPageIndicator bound to an IndexViewPager, whose adapter reads
 * the shared mDataList. setDataList refills that list in place and then notifies both the adapter
 * and the indicator. When a page is selected, the previous channel fragment is marked hidden, the
 * new one is refreshed and marked shown, and a page_channel statistics page is recorded with the
 * tab title. onResume records the current tab again.
 */
package com.synerel.hd.main.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.viewpagerindicator.TabPageIndicator;
import com.synerel.hd.R;
import com.synerel.hd.channel.ui.fragment.CommonChannelListFragment;
import com.synerel.hd.main.model.entity.BaseChannelMenu;
import com.synerel.hd.main.ui.adapter.MainChannelFragmentAdapt;
import com.synerel.hd.main.ui.view.IndexViewPager;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.statistics.CpPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页频道容器
 *
 */
public class MainChannelFragment extends BaseFragment {

    private MainChannelFragmentAdapt mFragmentPagerAdapter;
    /**
     * The adapter is given this same list object, so setDataList clears and refills it instead of
     * replacing it.
     */
    private List<BaseChannelMenu> mDataList = new ArrayList<BaseChannelMenu>();
    private TabPageIndicator mPageIndicator;
    private IndexViewPager mViewPager;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_mainchannel;
    }

    @Override
    protected void initView(View v) {
        mPageIndicator = (TabPageIndicator) v.findViewById(R.id.pageIndicator);
        mViewPager = (IndexViewPager) v.findViewById(R.id.viewpager);

        // ViewPager raises a limit below 1 to 1, so the neighbouring pages are still kept alive.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setCanScroll(true);

        mFragmentPagerAdapter = new MainChannelFragmentAdapt(getFragmentManager(), fragmentActivity, mDataList);
        mViewPager.setAdapter(mFragmentPagerAdapter);

        mPageIndicator.setViewPager(mViewPager);

        // The listener is set on the indicator, not the pager, because setViewPager makes the
        // indicator the pager's own listener, and the indicator then forwards page events here.
        mPageIndicator.setOnPageChangeListener(mPageChangeListener);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View v, Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();

        CharSequence cs = mFragmentPagerAdapter.getPageTitle(mViewPager.getCurrentItem());
        // A tab with an empty title, or no tabs at all, is not recorded.
        if (!TextUtils.isEmpty(cs)) {
            CpPage page = new CpPage("page_channel");
            // The title is written into a JSON string; for example, a tab named Women gives
            // {"channel_name":"Women"}.
            CpPage.property(page, "{\"channel_name\":\"" + cs + "\"}");
            CpPage.enter(page);
        }
    }

    /**
     * 页面滑动监听
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        // True from the start of a drag until the pager comes to rest, so swiping to a page
        // records origin 1_2, and a selection made while idle, such as a tab tap, records 1_1.
        boolean flag = false;
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Fragment selectedFragment = mFragmentPagerAdapter.getInstantiatedItem(mViewPager, position);
            // previous_position still holds the last page selected because it is updated only at
            // the end of this method; it starts at 0.
            Fragment previousFragment = mFragmentPagerAdapter.getInstantiatedItem(mViewPager, previous_position);
            if (previousFragment instanceof CommonChannelListFragment) {
                ((CommonChannelListFragment) previousFragment).setShow(false);
            }
            if (selectedFragment instanceof CommonChannelListFragment) {
                ((CommonChannelListFragment) selectedFragment).reFreshData();
                ((CommonChannelListFragment) selectedFragment).setShow(true);
            }
            CpPage page = new CpPage("page_channel");
            CpPage.property(page, "{\"channel_name\":\"" + mFragmentPagerAdapter.getPageTitle(position) + "\"}");
            if(flag){
                CpPage.setOrigin("1_2",page);
            }
            else {
                CpPage.setOrigin("1_1",page);
            }
            CpPage.enter(page);
            previous_position = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Settling leaves flag unchanged.
            if (state == ViewPager.SCROLL_STATE_DRAGGING){
                flag = true;
            } else if (state == ViewPager.SCROLL_STATE_IDLE){
                flag = false;
            }
        }
    };
    /**
     * Index of the last selected page, used to mark that page's fragment hidden on the next
     * selection.
     */
    int previous_position = 0;

    public List<? extends BaseChannelMenu> getDataList() {
        return mDataList;
    }

    /**
     * 设置数据源刷新数据
     *
     * @param dataList
     */
    public void setDataList(List<? extends BaseChannelMenu> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);
        // The null checks allow data to be set before initView creates the adapter and indicator;
        // the adapter then reads the filled list when it is created.
        if(mFragmentPagerAdapter!=null) {
            mFragmentPagerAdapter.notifyDataSetChanged();
        }
        if(mPageIndicator!=null) {
            mPageIndicator.notifyDataSetChanged();
        }
    }
}
