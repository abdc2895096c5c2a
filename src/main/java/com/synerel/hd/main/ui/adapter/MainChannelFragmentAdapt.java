/*
 * Supplies the pages and tab views for a channel pager built from a list of channel menu entries.
 * Each position maps one-to-one to an entry in the supplied list. The adapter keeps that list by
 * reference and does not copy it. getItem picks the page class from the entry's runtime type and,
 * for top menu entries, from its type_id. getPageTitle and getTabView read the entry's name and
 * icon for the tab strip. destroyItem also removes each destroyed fragment through its own
 * fragment manager.
 */
package com.synerel.hd.main.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.viewpagerindicator.CustomTabAdapter;
import com.synerel.hd.R;
import com.synerel.hd.channel.ui.fragment.CommonChannelListFragment;
import com.synerel.hd.channel.ui.fragment.SellSoonFragment;
import com.synerel.hd.channel.ui.fragment.SubChannelFragment;
import com.synerel.hd.main.model.entity.BaseChannelMenu;
import com.synerel.hd.main.model.entity.ChannelMenu;
import com.synerel.hd.main.model.entity.TopMenuEntity;
import com.synerel.hd.operation.ui.SpecialFragment;
import com.synerel.sdk.base.utils.VSLog;

import java.util.List;

public class MainChannelFragmentAdapt extends NewFragmentPagerAdapter implements CustomTabAdapter {

    private Context mContext;
    /**
     * Shared by reference with the caller; every position passed to the callbacks indexes straight
     * into it.
     */
    private List<BaseChannelMenu> mDataList;

    public MainChannelFragmentAdapt(FragmentManager fm, Context context, List<BaseChannelMenu> dataList) {
        super(fm);
        VSLog.info("create MainChannelFragmentAdapt");
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Plain channel menus become sub-channel pages. Top menu entries are dispatched on
        // type_id, and any type_id not listed falls through to a common channel list page.
        BaseChannelMenu entity = mDataList.get(position);
        if (entity instanceof ChannelMenu) {
            ChannelMenu channelMenu = (ChannelMenu) entity;
            fragment = SubChannelFragment.getInstance(channelMenu);
        } else if (entity instanceof TopMenuEntity) {
            TopMenuEntity topMenuEntity = (TopMenuEntity) entity;
            switch (topMenuEntity.type_id) {
                case TopMenuEntity.TopMenuTypeId.CHANNEL_VIEWTYPE_URL:
                    // For URL entries, type_value becomes the page's url and name becomes its
                    // title; the other arguments are the same for every entry of this type.
                    SpecialFragment specialFragment = new SpecialFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", topMenuEntity.type_value);
                    bundle.putString("is_preload", "0");
                    bundle.putInt("from", 2);
                    bundle.putString("title", topMenuEntity.name);
                    bundle.putBoolean("is_special", true);
                    bundle.putBoolean("title_display", false);
                    bundle.putBoolean("is_special", true);
                    specialFragment.setArguments(bundle);
                    fragment = specialFragment;
                    break;
                case TopMenuEntity.TopMenuTypeId.CHANNEL_BEAUTY_BOUTIQUE:
                    break;
                case TopMenuEntity.TopMenuTypeId.CHANNEL_COMING_SOON:
                    SellSoonFragment preFragment = new SellSoonFragment();
                    fragment = preFragment;
                    break;
                default:
                    VSLog.info("topMenuEntity:" + topMenuEntity.toString());
                    CommonChannelListFragment channelListFragment = CommonChannelListFragment.getInstance(topMenuEntity);
                    fragment = channelListFragment;
                    break;
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any failure reading the entry, such as a position past the end of the list, is printed
        // and gives a null title instead of being thrown.
        String name = null;
        try {
            name = mDataList.get(position).name;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // After the superclass handling, the fragment is removed in its own transaction.
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, where a plain commit would throw.
        super.destroyItem(container, position, object);
        if (object instanceof Fragment) {
            FragmentManager manager = ((Fragment) object).getFragmentManager();
            FragmentTransaction trans = manager.beginTransaction();
            if (object != null) {
                trans.remove((Fragment) object);
                trans.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public View getTabView(int position) {

        // Inflated without a parent, so the container it is later added to supplies its layout
        // params.
        View tabView = LayoutInflater.from(mContext).inflate(R.layout.tab_channel, null);

        // Positions outside the list return the bare inflated layout, with neither the icon nor
        // the text filled in.
        if (mDataList != null && position < mDataList.size()) {
            BaseChannelMenu menu = mDataList.get(position);
            ImageView ivTabIcon = (ImageView) tabView.findViewById(R.id.tab_icon_iv);
            TextView tvTab = (TextView) tabView.findViewById(R.id.tab_tv);

            // An icon URL takes precedence: the image replaces the text label and is loaded
            // through AQuery with memory and file caching. Without a URL, the page title is shown
            // and the icon is hidden.
            if (!TextUtils.isEmpty(menu.priority_icon)) {
                AQuery query = new AQuery(mContext);
                query.id(ivTabIcon).image(menu.priority_icon, true, true, 0, 0);
                tvTab.setVisibility(View.GONE);
            } else {
                tvTab.setText(getPageTitle(position));
                ivTabIcon.setVisibility(View.GONE);
            }
        }

        // The selection mark layout is stored as the tab view's tag, so it can be read back from
        // the tab view alone.
        LinearLayout llItemMarkSel = (LinearLayout) tabView.findViewById(R.id.item_mark_sel_ll);
        tabView.setTag(llItemMarkSel);

        return tabView;
    }

}
