/*
 * Turns a list of BrandCat entries into MultiStateButton rows. The row at the shared SELECTED
 * position is highlighted, and row 0 shows a fixed all-categories label instead of its entry's
 * name.
 */
package com.synerel.hd.product.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.synerel.hd.product.model.entity.BrandCat;
import com.synerel.hd.product.ui.view.MultiStateButton;

import java.util.ArrayList;

/**
 * Category names; position 0 is the all-categories entry the callers put first.
 */
public class CatNameAdapter extends BaseAdapter {
    private ArrayList<BrandCat> mData;
    /**
     * Static, so it is shared by all instances. It holds the selected list position.
     */
    public static int SELECTED = 0;

    /**
     * The context is not stored; each button takes the parent's context in getView. The list is
     * held by reference, so changes to it show after notifyDataSetChanged.
     */
    public CatNameAdapter(Context context, ArrayList<BrandCat> data) {
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public BrandCat getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MultiStateButton button;
        if (convertView == null) {
            button = new MultiStateButton(parent.getContext());
            button.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            convertView = button;
        } else
            button = (MultiStateButton) convertView;
        // State is set on every bind because a recycled button may still show another row's state.
        // With SELECTED at 2, only the third row is highlighted.
        button.setState(SELECTED == position ? MultiStateButton.STATE_SELECTED : MultiStateButton.STATE_DEFAULT);
        // Row 0 never reads its entry's name, but the callers must still put an entry there so
        // that later positions line up with mData.
        button.setText(position == 0 ? "全部分类" : getItem(position).name);
        return convertView;
    }
}
