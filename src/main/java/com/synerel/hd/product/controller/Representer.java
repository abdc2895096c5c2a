/*
 * Shows brand categories as a drop-down PopupWindow holding one or two expandable lists, and
 * passes a chosen category and size to the CatSizeFilter given at construction before closing the
 * window. updateUI uses one list when mData has at most DIVIDED_COUNT entries and otherwise deals
 * the entries alternately into a left and a right list; nothing is shown while mData is null.
 * mLeftExpandPos and mRightExpandPos track expansion across both lists so that only one group is
 * open at a time. The window closes on a child pick, a tap on the empty area, or onBack.
 */
package com.synerel.hd.product.controller;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import com.synerel.hd.R;
import com.synerel.hd.product.model.IRepresenter;
import com.synerel.hd.product.model.entity.BrandCat;
import com.synerel.hd.product.ui.adapter.BrandCatExpandAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

@Deprecated
public class Representer implements IRepresenter, BrandCatExpandAdapter.ChildClick {

    /**
     * With 10 entries updateUI uses one list; with 11 it splits them 6 left and 5 right.
     */
    private static final int DIVIDED_COUNT = 10; //分类总数不超过此值时单列显示，否则左右拆分显示

    public static interface CatSizeFilter {
        public void onFilter(String catId, String catName, String catSize);
    }

    private Context mContext;
    private CatSizeFilter mFilter;
    private View mContent;
    private PopupWindow mWindow;
    private ArrayList<BrandCat> mData;
    private View mDivider;
    private ExpandableListView mExpandLeftView;
    private ExpandableListView mExpandRightView;
    /**
     * Index of the expanded group in the left list, or -1 when none is open; mRightExpandPos does
     * the same for the right list.
     */
    private int mLeftExpandPos = -1;
    private int mRightExpandPos = -1;

    public Representer(Context context, CatSizeFilter filter) {
        mContext = context;
        mFilter = filter;
        // init must run first, because initView looks up its views inside the mContent that init
        // inflates.
        init();
        initView();
    }

    private void init() {
        mContent = LayoutInflater.from(mContext).inflate(R.layout.band_cat_layout, null);
        mWindow = new PopupWindow(mContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setOutsideTouchable(true);
        // PopupWindow uses its background drawable to handle touches outside the window, which
        // setOutsideTouchable depends on; the fully transparent colour keeps that handling without
        // drawing anything.
        mWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Resets the adapter's static flag so the first group click on this new instance triggers
        // the one-time refresh in groupClickListener; every Representer and adapter shares the
        // flag.
        BrandCatExpandAdapter.FIRST = true;
    }

    private void initView() {
        mDivider = mContent.findViewById(R.id.elv_divider_line);
        mExpandLeftView = (ExpandableListView) mContent.findViewById(R.id.elv_band_cat_size_left);
        mExpandRightView = (ExpandableListView) mContent.findViewById(R.id.elv_band_cat_size_right);
        // A tap on the area outside the lists closes the window without notifying the filter.
        View noneArea = mContent.findViewById(R.id.none_area);
        noneArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void parseData() {
        if (mData == null) {
            ArrayList<BrandCat> data = null;
            if (data != null) {
                LinkedHashSet<String> allSize = new LinkedHashSet<String>();
                for (BrandCat bc : data) {
                    for (BrandCat.SizeItem item : bc.sizes) {
                        allSize.add(item.name);
                    }
                }
                int size = allSize.size();
                BrandCat all = new BrandCat();
                all.cat_id = "";
                all.name = size > 0 ? "全部 ( " + size +" ) " : "全部";
                ArrayList<BrandCat.SizeItem> bs = new ArrayList<BrandCat.SizeItem>(size);
                Iterator<String> iterator = allSize.iterator();
                while(iterator.hasNext()) {
                    BrandCat.SizeItem item = all.new SizeItem();
                    item.name = iterator.next();
                    bs.add(item);
                }
                all.sizes = bs;
                mData = new ArrayList<BrandCat>(data.size() + 1);
                mData.add(all);
                mData.addAll(data);
            }
        }
    }

    @Override
    public void updateUI() {
        parseData();
        // Nothing is shown or changed while mData is null.
        if (mData != null) {
            if (mData.size() <= DIVIDED_COUNT) {
               singleListMode();
            } else {
                multiListMode();
            }
        }
    }

    @Override
    public void clearFilter(){

    }

    private void singleListMode() {
        mDivider.setVisibility(View.GONE);
        mExpandRightView.setVisibility(View.GONE);
        mExpandLeftView.setAdapter(new BrandCatExpandAdapter(mContext, mData, this));
        mExpandLeftView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapsing happens before the new index is stored; storing it first would make
                // collapseOtherGroup close the group that was just opened.
                collapseOtherGroup();
                mLeftExpandPos = groupPosition;
            }
        });
        mExpandLeftView.setOnGroupClickListener(groupClickListener);
    }

    private void multiListMode() {
        mDivider.setVisibility(View.VISIBLE);
        mExpandRightView.setVisibility(View.VISIBLE);
        // Even positions go left and odd ones go right, so mData reads row by row across the two
        // columns; each list's group positions therefore index into left or right, not into mData.
        int i = 0;
        ArrayList<BrandCat> left = new ArrayList<BrandCat>();
        ArrayList<BrandCat> right = new ArrayList<BrandCat>();
        for (BrandCat bc : mData) {
            if (i % 2 == 0) {
                left.add(bc);
            } else {
                right.add(bc);
            }
            i++;
        }
        mExpandLeftView.setAdapter(new BrandCatExpandAdapter(mContext, left, this));
        mExpandLeftView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                collapseOtherGroup();
                mLeftExpandPos = groupPosition;
            }
        });
        mExpandLeftView.setOnGroupClickListener(groupClickListener);
        mExpandRightView.setAdapter(new BrandCatExpandAdapter(mContext, right, this));
        mExpandRightView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                collapseOtherGroup();
                mRightExpandPos = groupPosition;
            }
        });
        mExpandRightView.setOnGroupClickListener(groupClickListener);

    }

    /**
     * Collapses whatever group either list has recorded and clears both records. Every expand
     * listener calls this, so opening a group in one list also closes an open group in the other.
     */
    private void collapseOtherGroup() {
        if (mLeftExpandPos != -1 && mExpandLeftView != null) {
            mExpandLeftView.collapseGroup(mLeftExpandPos);
            mLeftExpandPos = -1;
        }
        if (mRightExpandPos != -1 && mExpandRightView != null) {
            mExpandRightView.collapseGroup(mRightExpandPos);
            mRightExpandPos = -1;
        }
    }

    @Override
    public void onChild(String catId, String catName, String catSize) {
        // The filter is told about the pick before the window closes.
        mFilter.onFilter(catId, catName, catSize);
        dismiss();
    }

    final ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Returning true consumes the click, so a tap on an already expanded group leaves it
            // open; for a collapsed group, false lets the list expand it, which fires the expand
            // listener.
            boolean can = parent.isGroupExpanded(groupPosition);
            // Only the first group click after init refreshes both adapters; clearing the static
            // flag stops any further refreshes.
            if (BrandCatExpandAdapter.FIRST) {
                BrandCatExpandAdapter.FIRST = false;
                // Either list can still lack an adapter, for example the right one in single-list
                // mode, hence the null checks.
                BaseExpandableListAdapter adapter = (BaseExpandableListAdapter) mExpandLeftView.getExpandableListAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                adapter = (BaseExpandableListAdapter) mExpandRightView.getExpandableListAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            return can;
        }
    };


    public boolean isFilterViewShowing() {
        return mWindow != null && mWindow.isShowing();
    }

    @Override
    public void showFilterView(View anchor) {
        parseData();
        // A call while the window is already visible does nothing, so it is not shown twice.
        if (!isFilterViewShowing()) {
            mWindow.showAsDropDown(anchor);
        }
    }

    @Override
    public void dismiss() {
        if (mWindow != null) {
            mWindow.dismiss();
        }
    }

    @Override
    public boolean onBack() {
        // Returns true only when it closed the window, so the caller can go on to its own back
        // handling otherwise.
        if (isFilterViewShowing()) {
            mWindow.dismiss();
            return true;
        }
        return false;
    }
}
