/*
 * Batches the fragment adds and removes from instantiateItem and destroyItem into one lazily
 * opened transaction, which finishUpdate commits synchronously. A position-to-fragment map tracks
 * the page fragments currently added. The ViewPager calls instantiate and destroy before
 * finishUpdate, so each transaction covers one update pass.
 */
package com.synerel.hd.main.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter that adds a new fragment from getItem for every page it shows and removes it when
 * the page goes, so notifyDataSetChanged rebuilds every page. getInstantiatedItem gives the live
 * fragment of a page.
 */
public abstract class NewFragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    /**
     * Holds only positions whose fragment is currently added; entries are dropped on destroy.
     */
    private final SparseArray<Fragment> mFragments = new SparseArray<Fragment>();
    private FragmentTransaction mCurTransaction;

    public NewFragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    public Fragment getInstantiatedItem(ViewGroup container, int position) {
        return mFragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every call makes a fresh fragment, and nothing is looked up again in the
        // FragmentManager.
        Fragment fragment = getItem(position);
        // A null fragment is returned without being added or mapped, and isViewFromObject never
        // matches it.
        if (fragment != null) {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            // The target is container.getId(), so the pager view needs an id for the add to find
            // its container.
            mCurTransaction.add(container.getId(), fragment);
            mFragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null) {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            mCurTransaction.remove((Fragment) object);
        }
        // Removes the map entry only if it still holds this object, so a newer fragment already
        // put at the same position is kept.
        if (mFragments.get(position) == object) {
            mFragments.remove(position);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Commits synchronously, so fragment views exist before the pager calls
            // isViewFromObject, and it still works after state is saved.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches through its fragment's view, which exists only after the commit in
        // finishUpdate.
        return object != null && ((Fragment) object).getView() == view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as gone on any data change.
        return POSITION_NONE;
    }
}
